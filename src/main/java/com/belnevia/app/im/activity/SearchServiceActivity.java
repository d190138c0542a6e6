/*
 * Lets the user search services by keyword and pick one from a result list. Every text change and
 * the keyboard's search action ask the search presenter to search. That presenter reads the query
 * back through getKeywords and answers through onSearchService or onSearchServiceError, which
 * refill the adapter or show a toast. Tapping a result hands that entry to a second presenter and
 * closes the screen.
 */
package com.belnevia.app.im.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.adpater.SearchServiceListAdapter;
import com.belnevia.app.im.activity.iview.ISearchServiceView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaService;
import com.belnevia.app.im.presenter.SearchServicePresenter;
import com.belnevia.app.im.presenter.ServicePresenter;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;

import java.util.List;

public class SearchServiceActivity extends BaseActivity implements ISearchServiceView {
    @Bind(R.id.search_service_searchKeywordsTxt)
    EditText mSearchKeywordsTxt;
    @Bind(R.id.search_service_resultListView)
    ListView mResultListView;

    /**
     * Holds the current results; refilled wholesale by onSearchService and read by the item click
     * handler.
     */
    SearchServiceListAdapter mResultListAdapter;
    SearchServicePresenter mSearchServicePresenter;
    ServicePresenter mServicePresenter;

    @Override
    public void createActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_service);
        init();
    }

    private void init() {
        // Binding has to come first, because every later step dereferences the bound EditText or
        // ListView, and both stay null until this call.
        ButterKnife.bind(this);
        initToolbar();
        mResultListAdapter = new SearchServiceListAdapter(this);
        mSearchServicePresenter = new SearchServicePresenter(this, this);
        mServicePresenter = new ServicePresenter(this);

        mResultListView.setAdapter(mResultListAdapter);

        mSearchKeywordsTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches after each edit. Typing a three-letter word one key at a time fires
                // three searches, and clearing the field fires one more with an empty query.
                mSearchServicePresenter.searchService();
            }
        });

        mSearchKeywordsTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled, and returning true consumes it; any other
                // action returns false so the editor's default handling still runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        mSearchServicePresenter.searchService();
                        return true;
                }
                return false;
            }
        });

        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked entry comes straight from the adapter at the tapped position and is
                // handed off before finish closes the screen.
                BelneviaService service = mResultListAdapter.getItem(position);
                mServicePresenter.doServiceClick(service);
                finish();
            }
        });
    }

    private void initToolbar() {
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getKeywords() {
        // Read by the presenter on each search, so the query is whatever the field holds at call
        // time, possibly an empty string.
        return mSearchKeywordsTxt.getText().toString();
    }

    @Override
    public void onSearchService(List<BelneviaService> pServices) {
        // Replaces rather than appends, so each result set fully supersedes the previous one.
        mResultListAdapter.replaceAll(pServices);
    }

    @Override
    public void onSearchServiceError(BelneviaError pError) {
        ToastOfJH.showToast(SearchServiceActivity.this, pError.message);
    }
}
