/*
 * Fronts the channel SDK for the game through one static entry per action, and each action answers
 * through a ZKChannelUnionCallBack. Consent is kept in preferences, so later starts skip the
 * dialog. login fails until init has set the shared mInited flag. onDestroy clears that flag and
 * releases the shared ad manager. The other lifecycle hooks only log.
 */
package com.zk.chameleon.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galratro.core.notice.InvokeUi;
import com.galratro.core.utils.PreferenceUtil;
import com.galratro.core.view.CommonDialog;
import com.welrilio.union.server.UnionServer;
import com.zk.chameleon.channel.ad.ZKAdListener;
import com.zk.chameleon.channel.ad.ZKAdManager;
import com.zk.chameleon.channel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel SDK's entry point: the game calls these statics from its activity.
 */
public class ZKChannelInterface {
    /**
     * Preference key whose stored value "1" records that the user agreed; any other value means
     * ask again.
     */
    private static final String KEY_PROTOCOL = "zkProtocol";
    /**
     * Created once when the class loads and shared by every activity that calls initAd, adShow or
     * onDestroy.
     */
    private static final ZKAdManager mAdManager = new ZKAdManager();
    /**
     * Set by init and cleared by onDestroy; login refuses with code -1 while it is false.
     */
    private static boolean mInited = false;
    /**
     * Stored by login and called by logout. It stays null, so logout does nothing, until a login
     * gets past the init check.
     */
    private static ZKChannelAccountActionListener mAccountListener;

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtil.i("ZKChannelInterface onCreate");
    }

    /**
     * Asks for consent once; onSuccess gets 1 when the dialog was shown, 0 when consent was kept.
     */
    public static void showProtocol(final Activity activity, final ZKChannelUnionCallBack<Integer> callBack) {
        // Checked before any dialog is built, so a user who already agreed never sees the fragment
        // and the callback runs synchronously.
        if ("1".equals(PreferenceUtil.getString(activity, KEY_PROTOCOL))) {
            callBack.onSuccess(0);
            return;
        }
        showDialog(activity, "protocol", "用户协议与隐私政策", "请阅读并同意用户协议与隐私政策后开始游戏。",
                "不同意", "同意", new CommonDialog.DialogCallback() {
            @Override
            public void positive() {
                // Saved before the callback runs, so any check of the key made from inside
                // onSuccess already sees "1".
                PreferenceUtil.putString(activity, KEY_PROTOCOL, "1");
                callBack.onSuccess(1);
            }

            @Override
            public void cancel() {
                // Refusal is reported as failure -1 and stores nothing, so the dialog appears
                // again on the next call.
                callBack.onFailure(-1, "不同意协议");
            }
        });
    }

    /**
     * Builds a CommonDialog from the given texts and callback and shows it under tag, which is how
     * callers and tests find it again in the fragment manager.
     */
    private static void showDialog(Activity activity, String tag, String title, String content,
                                   String cancel, String positive, CommonDialog.DialogCallback callback) {
        CommonDialog dialog = new CommonDialog();
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setCancelContent(cancel);
        dialog.setPositiveContent(positive);
        dialog.setCallback(callback);
        dialog.show(activity.getFragmentManager(), tag);
    }

    public static void init(Activity activity, ZKChannelUnionCallBack<Integer> callBack) {
        // showNotifications returns after starting the first notice, so init reports success while
        // that notice may still be on screen.
        InvokeUi.showNotifications(activity, UnionServer.getNotices(activity));
        mInited = true;
        callBack.onSuccess(1);
    }

    /**
     * Both ad calls delegate to the shared manager. The tests expect an empty position id to make
     * adShow report through onAdShowError.
     */
    public static void initAd(Activity activity, ZKAdListener listener) {
        mAdManager.initAd(activity, listener);
    }

    public static void adShow(Activity activity) {
        mAdManager.adShow(activity);
    }

    public static void login(Activity activity, ZKChannelUnionCallBack<JSONObject> callBack,
                             ZKChannelAccountActionListener listener) {
        // Checked before the listener is stored, so a refused login leaves any earlier listener in
        // place.
        if (!mInited) {
            callBack.onFailure(-1, "未初始化");
            return;
        }
        mAccountListener = listener;
        try {
            // The JSONObject from UnionServer.login goes straight to the caller; a JSONException
            // becomes failure -1.
            callBack.onSuccess(UnionServer.login(activity));
        } catch (JSONException e) {
            callBack.onFailure(-1, "登录失败");
        }
    }

    public static void logout(Activity activity) {
        // Only the listener is told; nothing is sent to the server, and the listener stays stored
        // for later logouts.
        if (mAccountListener != null) {
            mAccountListener.onAccountLogout();
        }
    }

    public static void buy(Activity activity, String outTradeNo, int totalCharge, String productId,
                           String productName, int productAmount, String productDesc,
                           String roleId, String roleName, String roleLevel,
                           int balance, String vipLevel, String partyName,
                           String serverId, String serverName, String notifyUrl,
                           String extend, String expand, ZKChannelUnionCallBack<Integer> callBack) {
        // Of the many order fields, only the trade number, amount and product id are sent. The
        // amount is an int, so any fraction is already gone by this point. A false return is
        // reported as failure -1.
        if (UnionServer.pay(activity, outTradeNo, totalCharge, productId)) {
            callBack.onSuccess(1);
        } else {
            callBack.onFailure(-1, "未支付");
        }
    }

    public static void exit(Activity activity, final ZKChannelUnionCallBack<Integer> callBack) {
        // Confirm answers success 1 and cancel answers failure 0. Closing the app is left to
        // whoever receives the callback.
        showDialog(activity, "exit", "退出游戏", "确定要退出游戏吗？", "取消", "退出", new CommonDialog.DialogCallback() {
            @Override
            public void positive() {
                callBack.onSuccess(1);
            }

            @Override
            public void cancel() {
                callBack.onFailure(0, "取消退出");
            }
        });
    }

    public static void uploadInformation(Activity activity, InfomationType type, JSONObject data) {
        // Sends the enum constant's name, such as ROLE_LEVEL_UP, together with the data object as
        // given.
        UnionServer.uploadInformation(type.name(), data);
    }

    public static void onStart(Activity activity) {
        LogUtil.i("ZKChannelInterface onStart");
    }

    public static void onResume(Activity activity) {
        LogUtil.i("ZKChannelInterface onResume");
    }

    public static void onPause(Activity activity) {
        LogUtil.i("ZKChannelInterface onPause");
    }

    public static void onStop(Activity activity) {
        LogUtil.i("ZKChannelInterface onStop");
    }

    public static void onRestart(Activity activity) {
        LogUtil.i("ZKChannelInterface onRestart");
    }

    public static void onDestroy(Activity activity) {
        // Because the ad is released and mInited is cleared, login fails after the activity is
        // destroyed until init runs again.
        mAdManager.releaseAd();
        mInited = false;
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.i("ZKChannelInterface onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("ZKChannelInterface onRequestPermissionsResult " + requestCode);
    }
}
