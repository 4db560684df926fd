package com.caltero.sdk.abcd;

/**
 * 标记接口
 */
public interface DebugLogMarker {

}
