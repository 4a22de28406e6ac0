/*
 * Callback both bridge sides use to report completion, a value, or progress.
 */
package com.web.game.bridge;

/**
 * Js和Java的双向通讯都要用。
 *
 * Java通过回调通知Js端成功或者失败。
 * Js通过回调通知Java端成功或者失败。。
 */
public interface CompletionHandler<T> {
    void complete();
    void complete(T response);
    void setProgressData(T map);
}
