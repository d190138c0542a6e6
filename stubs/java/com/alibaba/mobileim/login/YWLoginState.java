// Stand-in for the IM SDK's login state.
package com.alibaba.mobileim.login;

public enum YWLoginState {
    idle, success
}
