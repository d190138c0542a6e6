/*
 * Provides a voucher fetch as an RxJava Observable by passing a URL and an empty BelneViaParam to
 * BaseModel's generic baseQuery, typed to Voucher.
 */
package com.belnevia.app.im.model.impl;

import com.belnevia.app.im.entity.BelneViaParam;
import com.belnevia.app.im.entity.Voucher;
import com.belnevia.app.im.model.ITestModel;

import rx.Observable;

public class TestModel extends BaseModel<Voucher> implements ITestModel {
    private String url;

    public TestModel() {
        // The URL is built once per instance, in the constructor.
        url = BASE_URL + "/login/";
    }

    @Override
    public Observable<Voucher> getVoucher() {

        return baseQuery(url, new BelneViaParam());
    }
}
