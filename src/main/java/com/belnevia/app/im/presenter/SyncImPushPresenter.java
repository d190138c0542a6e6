/*
 * Triggers an express push sync through ExpressModelImpl; no listener is attached, so callers get
 * no result or error back.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.model.IExpressModel;
import com.belnevia.app.im.model.impl.ExpressModelImpl;

public class SyncImPushPresenter {
    private IExpressModel iExpressModel;
    public SyncImPushPresenter() {
        iExpressModel = new ExpressModelImpl();
    }

    public void requestExpressPush() {
        iExpressModel.pushExpress();
    }
}
