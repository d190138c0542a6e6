/*
 * Runs a keyword search for services. searchService pulls the keywords from the view and refuses
 * blank input with a toast. Otherwise it hands them to SearchServiceModel, whose result list or
 * error is relayed back to the view.
 */
package com.belnevia.app.im.presenter;

import android.content.Context;

import com.belnevia.app.im.activity.iview.ISearchServiceView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaService;
import com.belnevia.app.im.model.ISearchServiceModel;
import com.belnevia.app.im.model.impl.SearchServiceModel;
import com.belnevia.app.im.util.StringUtils;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;

import java.util.List;

public class SearchServicePresenter implements ISearchServiceModel.OnSearchServiceListener {
    /**
     * Used only for the toast shown on blank input.
     */
    Context mContext;
    ISearchServiceView mView;
    ISearchServiceModel mModel;
    public SearchServicePresenter(Context pContext,ISearchServiceView pView){
        mContext = pContext;
        mView = pView;
        mModel = new SearchServiceModel(this);
    }


    public void searchService(){
        String keywords = mView.getKeywords();
        // Blank input stops here, so neither the model nor the view's result callbacks are invoked
        // for it.
        if(StringUtils.isBlank(keywords)) {
            ToastOfJH.showToast(mContext,"请先输入查找内容");
            return;
        }
        mModel.searchService(keywords);
    }


    @Override
    public void onSearchService(List<BelneviaService> pServices) {
        mView.onSearchService(pServices);
    }

    @Override
    public void onSearchServiceError(BelneviaError pError) {
        mView.onSearchServiceError(pError);
    }
}
