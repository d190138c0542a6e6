// Stand-in for the platform's com.android.internal.util.Predicate (old Android had it, SDK 35 lacks it; Fresco 0.10.0 uses it).
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
