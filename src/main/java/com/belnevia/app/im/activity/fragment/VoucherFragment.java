/*
 * Shows the fixed item_voucher layout with no data, listeners or events; rootView is inherited
 * from BaseFragment and initView does nothing.
 */
package com.belnevia.app.im.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.app.im.R;

/**
 * Describe:优惠券
 */
public class VoucherFragment extends BaseFragment {


    /**
     * Returns a new instance with no arguments on each call.
     */
    public static VoucherFragment getInstance() {

        VoucherFragment voucherFragment = new VoucherFragment();

        return voucherFragment;
    }
    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_voucher, null);
        return rootView;
    }

    @Override
    public void initView() {

    }

}
