/*
 * Shows a modal confirmation dialog whose title, message and button labels are set through setters
 * before it is shown. onCreateView inflates a layout found by name through UIManager, fills in
 * only the texts that are non-empty, and connects both buttons to the DialogCallback. onStart then
 * centers and sizes the window from the public width and height fields and hides the system bars.
 * The setters store plain fields that are read only when the view is created, so they must be
 * called before the fragment is shown.
 */
package com.galratro.core.view;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galratro.core.res.UIManager;
import com.galratro.core.utils.UiUtil;

public class CommonDialog extends DialogFragment {

    private DialogCallback mCallback;
    private String mTitle;
    private String mContent;
    private String mCancel;

    private String mPositive;

    /**
     * Sizes are in dp and are converted in onStart; if both are negative they are used as raw
     * layout parameters instead, so width = -1 and height = -2 give MATCH_PARENT by WRAP_CONTENT.
     */
    public int width = 330;
    public int height = 290;

    public interface DialogCallback {
        void positive();

        void cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(UIManager.getLayout(getContext(), "zk_newui_common_dialog"), container, false);
        TextView tvTitle = view.findViewById(UIManager.getID(getContext(), "zk_common_title"));
        TextView tvContent = view.findViewById(UIManager.getID(getContext(), "zk_common_content"));
        Button tvBtnCancel = view.findViewById(UIManager.getID(getContext(), "zk_common_cancel"));
        Button tvBtnPositive = view.findViewById(UIManager.getID(getContext(),"zk_common_positive"));
        // Back presses and outside touches do not close the dialog, so the two buttons are the
        // only way to dismiss it.
        setCancelable(false);
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mContent)) {
            tvContent.setText(mContent);
        }
        // The cancel button is made visible only when a label is given; otherwise it keeps
        // whatever visibility the layout sets.
        if (!TextUtils.isEmpty(mCancel)){
            tvBtnCancel.setVisibility(View.VISIBLE);
            tvBtnCancel.setText(mCancel);
        }
        if (!TextUtils.isEmpty(mPositive)){
            tvBtnPositive.setText(mPositive);
        }
        tvBtnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() sits inside the null check, so without a callback the button does
                // nothing and the dialog stays open.
                if (mCallback != null) {
                    mCallback.positive();
                    dismiss();
                }
            }
        });
        tvBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.cancel();
                    dismiss();
                }
            }
        });

        return view;
    }


    /**
     * Setters take effect only if called before onCreateView runs; later calls change the fields
     * but not the views already built.
     */
    public void setCallback(DialogCallback callback) {
        mCallback = callback;
    }


    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setCancelContent(String cancelContent){
        mCancel = cancelContent;
    }

    public void setPositiveContent(String positiveContent){
        mPositive = positiveContent;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists only from onStart on, which is why sizing happens here and not
        // in onCreateView.
        Window mWindow = getDialog().getWindow();
        if (mWindow != null) {
            mWindow.getDecorView().setPadding(0, 0, 0, 0);
            // 设置窗口布局模式
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            //设置背景透明
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //获取手机屏幕宽度
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Both dimensions go through UiUtil.dp2px first; the raw values replace them below
            // only in the both-negative case.
            lp.width = UiUtil.dp2px(getContext(), width);
            lp.height = UiUtil.dp2px(getContext(), height);
            // If only one of the two is negative, that negative value is still passed to dp2px
            // rather than used as a layout constant.
            if (width < 0 && height < 0) {
                lp.width = width;
                lp.height = height;
            }
            mWindow.setAttributes(lp);
            // 设置全屏属性
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
            // These immersive flags hide the status and navigation bars while the dialog is up and
            // keep the layout from shifting when they reappear.
            mWindow.getDecorView().setSystemUiVisibility(uiOptions);
        }

    }
}
