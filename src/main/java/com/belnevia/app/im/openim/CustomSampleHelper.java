/*
 * Registers three customization classes with the IM kit's advice binder: chat-page UI, chat-page
 * operations and notification handling. InitHelper calls it before the SDK is initialised.
 */
package com.belnevia.app.im.openim;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;

/**
 * 客户自定义UI样式，事件，通知栏
 *
 */
public class CustomSampleHelper {

    private static String TAG = CustomSampleHelper.class.getSimpleName();

    /**
     *客户可以在此方法内做自定义UI以及事件响应
     */
    public static void initCustom() {
		AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT,ChattingUICustomSample.class);
		AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingOperationCustomSample.class);
        //设置消息通知等 运营相关接口定制
		AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, NotificationInitSampleHelper.class);
    }
}
