/*
 * Receives an init outcome as INIT_SUCCESS (1) or INIT_FAILED (2).
 */
package com.valrira.commonlib.interfaces;

public interface InitCallback {

    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAILED = 2;

    public void result(int code);
}
