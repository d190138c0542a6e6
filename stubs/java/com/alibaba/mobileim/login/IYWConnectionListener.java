// Stand-in for the IM SDK's connection listener.
package com.alibaba.mobileim.login;

public interface IYWConnectionListener {

    void onDisconnect(int code, String info);

    void onReConnecting();

    void onReConnected();
}
