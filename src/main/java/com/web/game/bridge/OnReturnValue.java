/*
 * Receives each page reply sent for one callHandler id.
 */
package com.web.game.bridge;

/**
 * 接收js端对callHandler的返回值
 */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
