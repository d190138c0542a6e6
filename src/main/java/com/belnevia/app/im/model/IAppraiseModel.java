/*
 * Declares an order-appraisal request and the callback that reports its success or a BelneviaError
 * failure.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;

public interface IAppraiseModel {

    void appraise(String orderid, String appraiseType, String content, int level);

    interface OnAppraiseLisenter {

        void onAppraiseSuccess();

        void onAppraiseFail(BelneviaError error);

    }
}
