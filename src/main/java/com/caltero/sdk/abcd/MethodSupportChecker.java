/*
 * A single query that lets a channel say whether it handles a named method.
 */
package com.caltero.sdk.abcd;

public interface MethodSupportChecker {
    boolean isSupportMethod(String method);
}
