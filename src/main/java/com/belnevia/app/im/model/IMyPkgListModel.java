/*
 * Pages through the user's received packages by page number and type; the listener has separate
 * callbacks for a fresh list, for more results and for errors.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.MyPkgListEntity;

public interface IMyPkgListModel {

    void findUserPkgReceive(int pageNum, int type);

    interface FindUserPkgReceiveListener {

        void onFindUserPkgReceive(MyPkgListEntity myPkgListEntity);

        void onFindUserPkgReceiveMore(MyPkgListEntity myPkgListEntity);

        void onFindUserPkgReceiveFail(BelneviaError error);

    }
}
