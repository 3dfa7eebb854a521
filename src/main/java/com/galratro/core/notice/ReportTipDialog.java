/*
 * Shows a notice as a non-cancelable dialog whose body is HTML rendered in a WebView, with
 * optional base64 images for the background and the close button. Callers must set content through
 * prepareLoad and prepareLoadText before the view is created, since onCreateView reads those
 * fields there. Link taps inside the page are intercepted and opened outside only for redirect
 * types 2 or 3, and downloads are opened only for URLs containing .apk. The close button dismisses
 * the dialog, and onDestroy then asks InvokeUi to start the next notification.
 */
package com.galratro.core.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.galratro.core.manager.SdkActivityStackManager;
import com.galratro.core.res.UIManager;
import com.zk.chameleon.channel.utils.LogUtil;
import com.galratro.core.utils.UiUtil;
import com.zk.chameleon.ui.dialog.BaseDialogFragment;

/**
 * 后台返回 --- 公告栏
 */
public class ReportTipDialog extends BaseDialogFragment {
    public View rootView;
    private FrameLayout viewGroup;
    public Context mContext;
    private static ReportTipDialog reportTip;
    private WebView webView;
    private String btnurl;
    private ImageView zk_new_iv_close;
    private ScrollView scrollView;
    private String bgurl;
    private String realUrl;
    private static int instance = 0;
    private int layoutWidth;
    private int layoutHeight;
    private static int mRedirectType;
    /**
     * Redirect type kept as a string and compared with "2" and "3" when a link is tapped.
     */
    private String redirectType;
    private String text;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches cannot close the dialog, so the close button is the
        // only way out.
        setCancelable(false);

            mContext = getActivity();
            rootView = inflater.inflate(UIManager.getLayout(mContext, "zk_new_main_user_report_tip"), container, false);
            scrollView = rootView.findViewById(UIManager.getID(mContext, "zk_new_fl_report_tip"));
            webView = rootView.findViewById(UIManager.getID(mContext, "zk_new_tv_report_tip"));
            zk_new_iv_close = rootView.findViewById(UIManager.getID(mContext, "zk_new_iv_close"));

            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    LogUtil.d("===ReportTip s-", url);
                    // Only downloads whose URL contains .apk are handled: an event is reported and
                    // the URL goes to the system through ACTION_VIEW. Other downloads are ignored.
                    if (url.contains(".apk")) {
                        InvokeUi.reportevent(2);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(intent);
                    }
                }
            });

            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true stops the WebView from navigating, so the notice page stays
                    // in place while the link goes to prepareLoadLink.
                    prepareLoadLink(url, redirectType);
                    return true;
                }
            });
        LogUtil.d("===InvokeUi", "onCreateView");

        zk_new_iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromView();
            }
        });

        // Background and close-button images are decoded from base64 only when given; otherwise
        // the layout's own drawables stay.
        if (scrollView != null && !TextUtils.isEmpty(bgurl)) scrollView.setBackgroundDrawable(UiUtil.base64ToDrawable(bgurl));
        if (zk_new_iv_close != null && !TextUtils.isEmpty(btnurl)) zk_new_iv_close.setBackgroundDrawable(UiUtil.base64ToDrawable(btnurl));

        LogUtil.d("===InvokeUi", "prepareLoadText" + text);
        LogUtil.d("===InvokeUi", "webView:" + webView);

        if (webView != null) {
            webView.getSettings().setUseWideViewPort(false);
            // The text is rendered as UTF-8 HTML; with the wide viewport off, the page lays out to
            // the WebView's own width.
            webView.loadDataWithBaseURL("", text, "text/html", "UTF-8", "about:blank");
        }

        // Registered with the stack manager each time the view is created.
        SdkActivityStackManager.getInstance().pushDialogFragment(this);
        return rootView;
    }

    private void prepareLoadLink(final String url,final String redirectType) {
        LogUtil.d("===reportTip", "url:" + url);

        // Empty links are ignored; other links open in an external viewer only when redirectType
        // is "2" or "3".
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (redirectType.equals("2") || redirectType.equals("3")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(intent);
        }
    }

    private void removeFromView() {
        LogUtil.d("===InvokeUi", "removeFromView");
        // Dismissing removes the fragment, which leads to onDestroy and the next notification.
        dismiss();
    }

    /**
     * Must be called before the dialog is shown: bgurl and btnurl are read in onCreateView, and
     * redirectType when a link is tapped.
     */
    public void prepareLoad(String bgurl, String btnurl, String realUrl, String redirectType) {
        this.bgurl = bgurl;
        this.btnurl = btnurl;
        this.realUrl = realUrl;
        this.redirectType = redirectType;
    }

    /**
     * Stores the HTML body, which onCreateView loads into the WebView, so it must be set before
     * the view is created.
     */
    public void prepareLoadText(String text) {
        this.text = text;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("===ReportTipDialog", "onDestroy");
        // Passes control to the next notification through InvokeUi whenever the dialog is
        // destroyed.
        InvokeUi.startNextNotification();
    }
}
