/*
 * Callbacks for a home screen fed by four separate loads: services, messages, a first ad image and
 * an express-side ad, each with its own success and failure callback.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaMessage;
import com.belnevia.app.im.entity.BelneviaService;

import java.util.List;

public interface IHomeView {
    public void onLoadServiceSuccess(List<BelneviaService> belneviaServiceList);

    void onLoadMessage(List<BelneviaMessage> belneviaMessageList);

    /**
     * Unlike every other failure callback here, the service-load failure carries no BelneviaError,
     * so implementers get no error detail.
     */
    void onLoadServiceFail();

    void onLoadMessageFail(BelneviaError belneviaError);

    /**
     * 加载第一张广告图
     * @param belneviaMessage
     */
    void onLineAdSuccess(BelneviaMessage belneviaMessage);

    void onLineAdFail(BelneviaError error);

    /**
     * 快递员端的问题广告
     * @param belneviaMessage
     */
    void onExpressAdSuccess(BelneviaMessage belneviaMessage);

    void onExpressAdFail(BelneviaError error);
}
