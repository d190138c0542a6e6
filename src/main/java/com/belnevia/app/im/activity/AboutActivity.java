/*
 * Shows the about screen: once the layout is set, the toolbar gets its title and a back arrow that
 * closes the screen, and a text view shows "V" followed by the version string from ClientInfo.
 */
package com.belnevia.app.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.util.ClientInfo;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void createActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        init();
    }

    /**
     * Runs after setContentView, because the toolbar and the version view are looked up in that
     * layout.
     */
    private void init() {
        initToolbar();
        TextView mVersionTxt = (TextView) findViewById(R.id.about_versionTxt);
        mVersionTxt.setText("V" + ClientInfo.getAppVersion(this));
    }

    private void initToolbar() {
        setToolBarTitle("关于");
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
