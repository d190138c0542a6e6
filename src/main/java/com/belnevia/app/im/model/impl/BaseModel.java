/*
 * Supplies the shared request plumbing for the model implementations: server URLs, dispatch
 * through VolleyUtil, and a two-step error check. hasError stores the raw response in a field, and
 * getError later parses that stored text. Callers must therefore call hasError before getError on
 * the same instance. baseQuery wraps a form POST in an RxJava Observable that parses the body into
 * the subclass's type argument.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneViaParam;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.event.TokenOutOfDateEvent;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.network.MultiPartStringRequest;
import com.belnevia.app.im.network.VolleyUtil;
import com.belnevia.app.im.util.JsonUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.ParameterizedType;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseModel<T> {


    /**
     * Mutable static, so reassigning it changes URLs built afterwards, but subclass static
     * constants already initialised from it keep the old value.
     */
    public static String BASE_URL = "http://service.example/imapi";


    public static String BASE_WEIXIN_URL = "http://service.example/weixin";//微信


    public static final int NO_ERROR_CODE = -99;
    protected String response;

    public BaseModel() {

    }

    public void syncRequest(Request request) {
        VolleyUtil.syncRequest(request);
    }

    public void syncMuliPartRequest(MultiPartStringRequest request) {
        VolleyUtil.syncMultiPartRequest(request);
    }

    protected boolean hasError(String response) {
        this.response = response;
        // A code equal to NO_ERROR_CODE, which is also passed as the third argument to
        // JsonUtil.getInt, counts as success; any other code is an error.
        int errorCode = JsonUtil.getInt(response, "code", NO_ERROR_CODE);

        if (errorCode == NO_ERROR_CODE) {
            return false;
        } else if (errorCode == 102030) { //登录过期
            // After posting the event the method still returns true, so the caller also delivers
            // its usual failure callback.
            EventBus.getDefault().post(new TokenOutOfDateEvent());
        }

        return true;
    }

    protected BelneviaError getError() {

        return JsonUtil.parseJsonObj(response, BelneviaError.class);
    }


    public Observable<T> baseQuery(final String url, final BelneViaParam map) {
        // Nothing is sent until subscription, and each subscriber triggers its own request.
        Observable<T> observable = Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {

                syncRequest(new BasePostRequest(url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (hasError(response)) {
                            subscriber.onError(getError());
                        } else {
                            // The target class is read from the runtime class's generic
                            // superclass. This only works when the concrete model directly extends
                            // BaseModel with a concrete type argument, for example extends
                            // BaseModel<UserInfoEntity>.
                            Class<T> entityClass = (Class<T>) ((ParameterizedType) BaseModel.this.getClass()
                                    .getGenericSuperclass()).getActualTypeArguments()[0];

                            T entity = JsonUtil.parseJsonObj(response,
                                    entityClass);

                            subscriber.onNext(entity);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        subscriber.onError(error);
                    }
                }, map));

            }
        });

        return observable;
    }

    public interface BaseModelListener<T> {
        Observable<T> getObservable();
    }
}
