/*
 * Loads the user's received packages page by page for a given type. The first load always asks the
 * model for page 1, and later loads pass the caller's page number. The model's first-page,
 * next-page and failure results are forwarded to the view.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.IMyPkgListView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.MyPkgListEntity;
import com.belnevia.app.im.model.IMyPkgListModel;
import com.belnevia.app.im.model.impl.MyPkgListModel;

//我的包裹接口
public class MyPkgListPresenter implements IMyPkgListModel.FindUserPkgReceiveListener{

    IMyPkgListView mView ;
    IMyPkgListModel mModel ;

    public MyPkgListPresenter(IMyPkgListView pView){
        mView = pView ;
        mModel = new MyPkgListModel(this) ;
    }

    /**
     * Shares its name with the result callback below but takes an int; this one starts the
     * request.
     */
    public void onFindUserPkgReceive(int type) {
        mModel.findUserPkgReceive(1 ,type);
    }

    public void onFindUserPkgReceiveMore(int pageNum , int type){
        mModel.findUserPkgReceive(pageNum , type);
    }

    @Override
    public void onFindUserPkgReceive(MyPkgListEntity myPkgListEntity) {
        mView.onFindUserPkgReceive(myPkgListEntity);
    }

    @Override
    public void onFindUserPkgReceiveMore(MyPkgListEntity myPkgListEntity) {
        mView.onFindUserPkgReceiveMore(myPkgListEntity);
    }

    @Override
    public void onFindUserPkgReceiveFail(BelneviaError belneviaError) {
        mView.onFindUserPkgReceiveFail(belneviaError);
    }
}
