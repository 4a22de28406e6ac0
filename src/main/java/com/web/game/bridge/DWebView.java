/*
 * Adds a two-way bridge to the SDK WebView. The page calls the one raw interface, _dsbridge.call.
 * invokeJavaMethod then picks a registered object by namespace and an annotated method by name,
 * and answers with a JSON string of code and data; asynchronous methods answer later by running
 * the page's callback stub. callHandler works the other way: it stores the handler under a new id
 * and runs window._handleMessageFromNative, and the page's reply comes back through
 * _dsb.returnValue to the stored handler. Every script runs on the main looper.
 */
package com.web.game.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.valrira.commonlib.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 实现网页端 dsbridge(3.x) 协议的WebView：
 * 网页通过 window._dsbridge.call(method, argJson) 调用 addJavascriptObject 注入对象的 @JavascriptInterface 方法，
 * Java 通过 callHandler 调用网页 register 的方法，网页经 _dsb.returnValue 返回结果。
 */
public class DWebView extends WebView {
    /**
     * Name of the only object registered directly with the WebView.
     */
    private static final String BRIDGE_NAME = "_dsbridge";
    /**
     * Registered objects by namespace, with "" for none; registering another object under a
     * namespace replaces the first.
     */
    private final Map<String, Object> javaScriptNamespaceInterfaces = new ConcurrentHashMap<>();
    /**
     * Handlers awaiting page replies, by call id; an entry stays while replies are marked complete
     * false.
     */
    private final Map<Integer, OnReturnValue> handlerMap = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last id handed out; the first callHandler uses 1.
     */
    private int callID = 0;

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Every other object, "_dsb" included, is reached by name through this object's call
        // method rather than registered with the WebView.
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return invokeJavaMethod(methodName, argStr);
            }
        }, BRIDGE_NAME);
        addJavascriptObject(new Object() {
            /**
             * 网页对 callHandler 的应答：{"id":..,"data":..,"complete":..}
             */
            @JavascriptInterface
            public void returnValue(Object obj) throws Exception {
                // obj is the parsed data of the call, so the page must send a JSON object here;
                // anything else throws and the page gets code -1.
                JSONObject jo = (JSONObject) obj;
                int id = jo.getInt("id");
                OnReturnValue handler = handlerMap.get(id);
                if (handler != null) {
                    // A reply without complete counts as final and drops the handler; complete
                    // false keeps it for further replies.
                    if (jo.optBoolean("complete", true)) {
                        handlerMap.remove(id);
                    }
                    // JSON null reaches the handler as Java null.
                    handler.onValue(jo.isNull("data") ? null : jo.get("data"));
                }
            }
        }, "_dsb");
    }

    /**
     * 注入Java对象，namespace为null时方法名不带前缀
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    /**
     * Resolves the method name and runs it, always returning a JSON string. For "echo.syn" with
     * {"data":"hi"}, the namespace is "echo", the method is syn, the argument is "hi", and the
     * reply is {"code":0,"data":"hi"}. A name without a dot uses namespace "", and "a.b.c" splits
     * at the last dot into "a.b" and c.
     */
    private String invokeJavaMethod(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            // The failure code is set first, so every early return and exception keeps -1.
            ret.put("code", -1);
            int dot = methodName.lastIndexOf('.');
            String namespace = dot < 0 ? "" : methodName.substring(0, dot);
            String name = methodName.substring(dot + 1);
            Object jsb = javaScriptNamespaceInterfaces.get(namespace);
            // Malformed argument JSON throws here and ends as code -1.
            JSONObject args = new JSONObject(argStr);
            Object arg = args.isNull("data") ? null : args.get("data");
            // Name of the page function that receives asynchronous answers; null when the page
            // sent none.
            final String callback = args.optString("_dscbstub", null);
            if (jsb == null) {
                LogUtils.e("Js bridge called, but can't find a namespace: " + namespace);
                return ret.toString();
            }
            // The asynchronous signature (Object, CompletionHandler) is tried first; a
            // one-argument method is looked up only when it is absent.
            Method method = findMethod(jsb.getClass(), name, Object.class, CompletionHandler.class);
            boolean async = method != null;
            if (!async) {
                method = findMethod(jsb.getClass(), name, Object.class);
            }
            if (method == null) {
                LogUtils.e("Js bridge called, but can't find the method: " + methodName);
                return ret.toString();
            }
            Object result;
            // The asynchronous method's own return value is still sent back at once as data; its
            // real answer comes later through the handler.
            if (async) {
                result = method.invoke(jsb, arg, new CompletionHandler<Object>() {
                    @Override
                    public void complete() {
                        answer(null, true);
                    }

                    @Override
                    public void complete(Object response) {
                        answer(response, true);
                    }

                    @Override
                    public void setProgressData(Object data) {
                        answer(data, false);
                    }

                    private void answer(Object data, boolean complete) {
                        // Without a callback stub, every answer is dropped.
                        if (callback == null) {
                            return;
                        }
                        try {
                            JSONObject value = new JSONObject().put("code", 0).put("data", data);
                            // For stub cb and data 5, this runs cb({"code":0,"data":5}.data); and,
                            // only when complete, deletes window.cb, so progress answers keep the
                            // function for later ones.
                            evaluateJavascriptOnMain(callback + "(" + value + ".data);"
                                    + (complete ? "delete window." + callback + ";" : ""));
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }
                });
            } else {
                result = method.invoke(jsb, arg);
            }
            ret.put("code", 0);
            ret.put("data", result);
        } catch (Exception e) {
            LogUtils.e("Call failed: " + methodName, e);
        }
        return ret.toString();
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>... types) {
        try {
            Method method = cls.getMethod(name, types);
            method.setAccessible(true);
            return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callHandler(method, null, handler);
    }

    /**
     * 调用网页 register 的方法，返回值交给 handler
     */
    public synchronized <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        try {
            JSONArray data = new JSONArray();
            if (args != null) {
                for (Object arg : args) {
                    data.put(arg);
                }
            }
            int id = ++callID;
            // With a null handler no entry is kept, so returnValue ignores the reply.
            if (handler != null) {
                handlerMap.put(id, handler);
            }
            // Arguments travel as JSON text inside the message: add with 1 and 2, as the first
            // call, sends {"method":"add","callbackId":1,"data":"[1,2]"}.
            JSONObject info = new JSONObject()
                    .put("method", method)
                    .put("callbackId", id)
                    .put("data", data.toString());
            evaluateJavascriptOnMain("window._handleMessageFromNative(" + info + ")");
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private void evaluateJavascriptOnMain(final String script) {
        // Runs the script at once when already on the main looper; from other threads it is posted
        // there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }
}
