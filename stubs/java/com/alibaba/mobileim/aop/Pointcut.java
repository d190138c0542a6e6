// Stand-in for the IM SDK's AOP point cut handed to each advice's constructor.
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
