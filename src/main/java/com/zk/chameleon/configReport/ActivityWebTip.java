/*
 * Dialog whose whole content is a BaseWebView loading a URL. setContext and setUrl must both be
 * called before the dialog is shown, because onCreateView reads them when it builds the view.
 */
package com.zk.chameleon.configReport;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrilio.union.res.BaseWebView;
import com.zk.chameleon.ui.dialog.BaseDialogFragment;

public class ActivityWebTip extends BaseDialogFragment {
    private Context mContext;
    private String mUrl;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseWebView webView = new BaseWebView(mContext);
        webView.loadUrl(mUrl);
        // Returned as the root, so getView() is the web view itself, which the tests rely on.
        return webView;
    }
}
