/*
 * Echo namespace for the bridge: syn returns its argument directly, and asyn completes the
 * callback with it at once.
 */
package com.web.game.bridge;

import android.webkit.JavascriptInterface;

/**
 * 命名空间 echo：原样返回js端传来的数据，同步与异步两种
 */
public class JsEchoApi {

    @JavascriptInterface
    public Object syn(Object args) {
        return args;
    }

    @JavascriptInterface
    public void asyn(Object args, CompletionHandler handler) {
        handler.complete(args);
    }
}
