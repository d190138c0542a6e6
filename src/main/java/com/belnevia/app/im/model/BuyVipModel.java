/*
 * Buys a VIP package by its id and reports either success or a BelneviaError to BuyVipListener.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;

public interface BuyVipModel {

    void buyVip(String packageId);

    interface BuyVipListener {

        void onBuySuccess();

        void onBuyFail(BelneviaError error);

    }
}
