/*
 * Connects a voucher view to a VoucherModel. The presenter builds the model with itself as the
 * listener and forwards each list request to it. It then relays the returned voucher list, or the
 * error, back to the view it was constructed with.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.IVoucherView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.Voucher;
import com.belnevia.app.im.model.IVoucherModel;
import com.belnevia.app.im.model.impl.VoucherModel;

import java.util.List;

public class VoucherPresenter implements IVoucherModel.VoucherListener {

    private IVoucherView iVoucherView;
    private IVoucherModel iVoucherModel;

    public VoucherPresenter(IVoucherView iVoucherView) {
        this.iVoucherView = iVoucherView;
        this.iVoucherModel = new VoucherModel(this);
    }

    /**
     * Shorthand for a query that covers both valid and invalid vouchers (pIsValid false), with
     * null passed straight to the model as the order id.
     */
    public void getMyVoucher() {
        this.iVoucherModel.getMyVoucher(false, null);
    }

    /**
     * 获取现金券列表
     *
     * @param pIsValid =true 有效  =false 没有有效无效，都查询
     */
    public void getMyVoucher(boolean pIsValid, String pOrderId) {
        this.iVoucherModel.getMyVoucher(pIsValid, pOrderId);
    }

    @Override
    public void onVoucherSuccess(List<Voucher> voucherList) {
        this.iVoucherView.onVoucherSuccess(voucherList);
    }

    @Override
    public void onVoucherFail(BelneviaError error) {
        this.iVoucherView.onVoucherFail(error);
    }
}
