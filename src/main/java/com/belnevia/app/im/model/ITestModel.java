/*
 * Returns a voucher as an RxJava Observable rather than through a listener.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.Voucher;

import rx.Observable;

public interface ITestModel {

    Observable<Voucher> getVoucher();
}
