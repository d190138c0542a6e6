/*
 * Static rules screen that shows a layout and closes when the toolbar navigation is tapped.
 */
package com.belnevia.app.im.activity;

import android.os.Bundle;
import android.view.View;

import com.belnevia.app.im.R;

public class UseRegulationsActivity extends BaseActivity {

    @Override
    public void createActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_use_regulations);
        initToolbar();
    }
    private void initToolbar() {
        setToolBarTitle("使用规则");
        // The back arrow only finishes; no result is returned.
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
