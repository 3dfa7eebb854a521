/*
 * Shows a notice picture in an activity. onCreate records the display's real size and builds the
 * views, then reads the picture data from the shared InvokeUi.bgurl and the click target from the
 * intent. show wires a click handler and wraps the data as a base64 PNG data URI for loadImage.
 * loadImage waits for layout if needed, lets Fresco load the image, then resizes the view to the
 * picture's aspect ratio. When the activity is destroyed it asks InvokeUi to start the next
 * notification, so notices appear one after another.
 */
package com.galratro.core.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.galratro.core.manager.SdkActivityStackManager;
import com.galratro.core.res.UIManager;
import com.zk.chameleon.channel.utils.LogUtil;
import com.galratro.core.utils.UiUtil;
import com.zk.chameleon.configReport.ActivityWebTip;
import com.zk.chameleon.ui.base.BaseActivity;

/**
 * Activity holding one picture notice; its view fields are filled by initView and read by the
 * later init steps and by show.
 */
public class PictureTipActivity extends BaseActivity {
    public  View rootView;
    private  FrameLayout viewGroup;
    public  Context mContext;
    private GenericDraweeHierarchy hierarchy;
    private DraweeController controller;
    private  ImageView zk_new_iv_close;
    private ImageView zk_image_tip;
    private SimpleDraweeView mIvGifTip;
    /**
     * Shared across all instances; removeFromView sets it back to 0.
     */
    private static int instance = 0;
    private  int layoutWidth;
    private  int layoutHeight;
    /**
     * Real display size in pixels, set in onCreate before any view work and used by
     * prepareLoadText to size the picture.
     */
    int measureWidth;
    int measureHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The init steps must run in this order: initVariable and initListener use views that
        // initView looks up, so a failed lookup surfaces here as an exception.
        try {
            mContext = this;

            Point point = new Point();
            // getRealSize includes the area taken by system bars, so the stored size is the full
            // physical screen, not just the app window.
            getWindowManager().getDefaultDisplay().getRealSize(point);
            measureWidth = point.x;
            measureHeight = point.y;

            initView();
            initVariable();
            initListener();
            // Reached, and the activity registered with the stack manager, only when every init
            // step completed without throwing.
            SdkActivityStackManager.getInstance().pushActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the user sees a long toast with the exception message, and the
            // activity closes.
            UiUtil.showLongToastOnUiThread(PictureTipActivity.this, "资源加载出现问题，请退出重试" + e.getMessage());
            finish();
        }
    }

    @Override
    protected void initView() {
        try {
            // Layout and view IDs are looked up by name through UIManager; any exception here
            // finishes the activity.
            setContentView(UIManager.getLayout(mContext, "zk_newui_user_picture_tip"));
            zk_new_iv_close = findViewById(UIManager.getID(mContext, "zk_new_iv_close"));
            zk_image_tip = findViewById(UIManager.getID(mContext, "zk_image_tip"));
            mIvGifTip = findViewById(UIManager.getID(PictureTipActivity.this, "zk_image_gif_tip"));
            hierarchy = mIvGifTip.getHierarchy();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void initVariable() {
        Intent intent = getIntent();

        // The picture data comes from the static InvokeUi.bgurl, not from the intent; only the
        // click target and redirect type are extras, and redirect_type defaults to 0.
        String url = InvokeUi.bgurl;
        String realUrl = intent.getStringExtra("realUrl");
        int redirect_type = intent.getIntExtra("redirect_type", 0);
        LogUtil.d("===picturetip redirect_type:", "" + redirect_type);

        // With no picture data nothing is loaded, and the activity shows the bare layout with only
        // the close button wired.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The picture data is passed as the text argument, while bgurl and btnurl are passed
        // empty.
        show(this, "", url, "", realUrl, redirect_type);
    }

    @Override
    protected void initListener() {
        zk_new_iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing leads to onDestroy, which starts the next notification.
                finish();
            }
        });
    }

    public void prepareLoadText(String text) {
        // Both branches give the view 70% of the real display width and height; for example, a
        // 1080x1920 display yields 756x1344 before loadImage adjusts the view to the image's
        // proportions.
        if(PictureTipActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && PictureTipActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
            mIvGifTip.setLayoutParams(new LinearLayout.LayoutParams((int)(measureWidth*0.7), (int)(measureHeight*0.7)));
        }else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(measureWidth*0.7), (int)(measureHeight*0.7));
            mIvGifTip.setLayoutParams(layoutParams);
        }
        loadImage(mIvGifTip, text);
    }



    /**
     * 代码动态设置图片宽高
     *
     * @param draweeView
     * @param url
     */
    public static void loadImage(final SimpleDraweeView draweeView, final String url) {
        // A null url is ignored; otherwise the view's current width and height are captured here
        // and later used as the reference size for scaling.
        if (url == null) return;
        LogUtil.d("===picturetip", "loadImage");
        final ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
        final int layoutWidth = draweeView.getWidth();
        final int layoutHeight = draweeView.getHeight();
        // Before the first layout pass the width is 0, so the call is retried from a one-shot
        // global layout listener; if the width is still 0 then, nothing is loaded.
        if (layoutWidth == 0) {
            draweeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed before retrying so later layout passes do not start repeated loads.
                    draweeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (draweeView.getWidth() == 0) {
                        return;
                    }
                    loadImage(draweeView, url);
                }
            });

        } else {
            BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id,
                                            ImageInfo imageInfo,
                                            Animatable anim) {
                    if (imageInfo == null) {
                        return;
                    }
                    int originalHeight = imageInfo.getHeight();
                    int originalWidth = imageInfo.getWidth();
                    // A landscape view keeps its height and takes its width from the image ratio:
                    // a 700x400 view with a 200x100 image gets width 400*200/100 = 800. Otherwise
                    // the width stays, and the height follows: a 400x700 view with the same image
                    // gets height 400*100/200 = 200.
                    if (layoutWidth > layoutHeight) {
                        layoutParams.width = (int) (layoutHeight * originalWidth / (float) originalHeight);
                    } else if (layoutWidth <= layoutHeight) {
                        layoutParams.width = draweeView.getWidth();
                        layoutParams.height = (int) (layoutWidth * originalHeight / (float) originalWidth);
                    }
                    // The LayoutParams object read before loading is changed in place and set
                    // again so the view lays out with the new size.
                    draweeView.setLayoutParams(layoutParams);

                }

                @Override
                public void onFailure(
                        String id,
                        Throwable throwable) {
                    // Load failures are only printed; no resize happens.
                    throwable.printStackTrace();
                }

                @Override
                public void onIntermediateImageSet(
                        String id,
                        ImageInfo imageInfo) {
                }
            };

            // setAutoPlayAnimations(true) makes animated images such as GIFs start playing as soon
            // as they are ready.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setAutoPlayAnimations(true)
                    .setUri(Uri.parse(url))
                    .build();
            draweeView.setController(controller);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("===picturetip", "onDestroy");
        // Every destruction of this notice, whether by the close button or otherwise, triggers
        // InvokeUi's next notification.
        InvokeUi.startNextNotification();

    }

    /**
     * A tap on the picture logs the link and reports event 2 through InvokeUi; the link itself is
     * not opened here.
     */
    private void prepareLoadLink(final String url, int redirectType) {
        if (mIvGifTip != null) {
            mIvGifTip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogUtil.d("===picturetip", "url:" + url);
                    InvokeUi.reportevent(2);
                }
            });
        }
    }

    /**
     * Resets the shared counter and detaches rootView from viewGroup; any exception is printed and
     * otherwise ignored.
     */
    private void removeFromView() {
        try {
            instance = 0;
            viewGroup.removeView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示网页 -- 中心
     *
     * @param context         上下文
     * @param url             待显示的url
     */
    private void showWebViewCenter(Context context, String url) {
        // The context must be an Activity, since its FragmentManager hosts the web tip under the
        // tag activityWebTip.
        ActivityWebTip webTip = new ActivityWebTip();
        webTip.setContext(context);
        webTip.setUrl(url);
        android.app.FragmentManager fm = ((Activity) context).getFragmentManager();
        webTip.show(fm, "activityWebTip");
    }

    public void show(Context context, String bgurl, String text, String btnurl, String realUrl, int redirectType) {
        // A null context skips everything, including the click handler.
        if (context == null) return;
        prepareLoadLink(realUrl, redirectType);
        // Prefixing the base64 PNG data turns it into a data URI that Fresco can load like any
        // other URI.
        prepareLoadText("data:image/png;base64," + text);
    }

    public void setContent() {
    }
}
