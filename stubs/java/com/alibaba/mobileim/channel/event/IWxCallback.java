// Stand-in for the IM SDK's asynchronous result callback.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {

    void onSuccess(Object... results);

    void onProgress(int progress);

    void onError(int code, String description);
}
