/*
 * Configures a WebView subclass the same way from every constructor. JavaScript and cookies are on
 * and caching is off. A JavaScript bridge, loaded by reflection, is exposed to pages as ZKNSDK.
 * Links open inside the view, loads are cancelled on SSL errors, and each finished page tells an
 * optional listener whether its URL carries a query string. Remote debugging is turned on only for
 * debuggable app builds.
 */
package com.welrilio.union.res;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

public class BaseWebView extends WebView {

    /**
     * Kept only so init can read the app's ApplicationInfo for the debuggable flag.
     */
    private Context mContext;
    /**
     * May be set after construction; it is read on every onPageFinished, so a listener set later
     * still receives the following page loads.
     */
    private ItemChangeListener listener;

    public void setListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    public BaseWebView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        init();
    }


    /**
     * Runs from all four constructors, so every instance gets identical settings whichever way it
     * is inflated or created.
     */
    private void init() {
        //1.WebView的高级设置
        WebSettings mWebSettings = getSettings();
        //启用应用程序缓存API
        mWebSettings.setAppCacheEnabled(true);
        //设置缓存模式: 不使用缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 启用Cookie
        CookieManager.getInstance().setAcceptCookie(true);

        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebSettings.setTextZoom(100);

        mWebSettings.setUseWideViewPort(true); //适应分辨率
        mWebSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // 通过反射注入JS接口
        try {
            // If the class is missing, has no no-arg constructor, or lacks setWebView(WebView),
            // the exception is caught and logged, and the view keeps working without the ZKNSDK
            // bridge.
            Class<?> jsInterfaceClass = Class.forName("com.zk.chameleon.ui.js.CommonJsInterface");
            Object jsInterface = jsInterfaceClass.newInstance();
            Method method = jsInterfaceClass.getMethod("setWebView", WebView.class);
            // The bridge object gets this WebView before it is registered, so it can call back
            // into the page.
            method.invoke(jsInterface, this);
            this.addJavascriptInterface(jsInterface, "ZKNSDK");
            Log.d("Union", "refect success");
        }catch (Exception e){
            e.printStackTrace();
            Log.d("Union", "refect error");
        }

        this.setWebViewClient(new WebViewClient() {
            // 重写此方法表明点击网页里面的链接还是在当前的WebView里跳转，不跳到浏览器那边
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets this WebView load the URL itself instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling aborts the load on any certificate error, so pages with bad
                // certificates stay blank.
                sslErrorHandler.cancel();
            }


            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                Log.d("onPageFinished", url);
                if (listener != null) {
                    // Any URL containing '?' yields change(1), even with an empty query after it;
                    // all others yield change(0).
                    if (url.contains("?")) {
                        listener.change(1);
                    } else {
                        listener.change(0);
                    }
                }
            }
        });
        this.setWebChromeClient(new WebChromeClient());

        ApplicationInfo appInfo = mContext.getApplicationInfo();
        if (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            // This static call turns on debugging for every WebView in the process, not only this
            // instance.
            setWebContentsDebuggingEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Available from API 21; on older versions the platform's default mixed-content
            // behavior is kept.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }


}
