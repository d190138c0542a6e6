// Stand-in for the IM SDK's AOP registry: advice classes bound per point cut, made through their (Pointcut) constructor on first use.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {

    private static final Map<PointCutEnum, Class<?>> sClasses = new EnumMap<>(PointCutEnum.class);
    private static final Map<PointCutEnum, Object> sAdvices = new EnumMap<>(PointCutEnum.class);

    public static synchronized void bindAdvice(PointCutEnum pointCut, Class<?> adviceClass) {
        sClasses.put(pointCut, adviceClass);
        sAdvices.remove(pointCut);
    }

    /** The advice bound to the point cut, or null when none is bound. */
    public static synchronized Object getAdvice(PointCutEnum pointCut) {
        Object advice = sAdvices.get(pointCut);
        Class<?> adviceClass = sClasses.get(pointCut);
        if (advice == null && adviceClass != null) {
            try {
                advice = adviceClass.getConstructor(Pointcut.class).newInstance(pointCut);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create advice " + adviceClass.getName(), e);
            }
            sAdvices.put(pointCut, advice);
        }
        return advice;
    }
}
