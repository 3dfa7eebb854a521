/*
 * Wraps the GDTAdSdk reward-video SDK behind a ZKAdListener. initAd reads the app id from manifest
 * meta-data, starts the SDK, and reports readiness or failure. adShow creates a new RewardVideoAD
 * from the code-id meta-data and loads it, and the load callback shows the ad only if it is
 * unshown and still valid. Later SDK events are forwarded to the listener, and errors are also
 * shown as toasts on the UI thread. The listener and the current ad live in static fields, so all
 * instances share them, and initAd must run before adShow for events to reach anyone.
 */
package com.zk.chameleon.channel.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.zk.chameleon.channel.utils.LogUtil;

import java.util.Map;

public class ZKAdManager {
    /**
     * Static and overwritten by each initAd call, so the most recent listener receives events from
     * every instance, including ads started through adShow.
     */
    private static ZKAdListener mAdListener;
    /**
     * Replaced on each adShow; onADLoad reads this field rather than a captured reference, so it
     * always checks the most recently created ad.
     */
    private static RewardVideoAD rewardVideoAD;

    public void initAd(Context context, ZKAdListener listener) {
        mAdListener = listener;
        LogUtil.i("ZKAdManager");
        try {
            // A missing or empty app id ends initialization silently, with neither onAdReady nor
            // onAdLoadFailed called.
            String mediaId = getMetaData(context, "ZK_gdt_ad_appId");
            if (TextUtils.isEmpty(mediaId)) {
                return;
            }
            LogUtil.i("ZKAdManager mediaId" + mediaId);
            // The SDK is initialized without starting and then started explicitly, so onAdReady
            // fires only after start succeeds.
            GDTAdSdk.initWithoutStart(context, mediaId);
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {
                    if (mAdListener != null) {
                        mAdListener.onAdReady();
                    }
                    LogUtil.i("ZKAdManager onStartSuccess");
                }

                @Override
                public void onStartFailed(Exception e) {
                    LogUtil.e("ZKAdManager error" + e.getMessage());
                    if (mAdListener != null) {
                        mAdListener.onAdLoadFailed("加载失败");
                    }
                }
            });
        } catch (Exception e) {
            if (mAdListener != null) {
                // Failures thrown before start and failures reported by start both reach the
                // listener as the same onAdLoadFailed message.
                mAdListener.onAdLoadFailed("加载失败");
            }
            LogUtil.e("ZKAdManager error2" + e.getMessage());

        }
    }

    //广告展示
    public void adShow(Activity context) {
        try {
            LogUtil.i("ZKAdManager", "adShow" + getMetaData(context, "ZK_gdt_ad_codeId"));
            // The code id is read from meta-data again here; if it is missing, null is passed to
            // the SDK constructor.
            rewardVideoAD = new RewardVideoAD(context, getMetaData(context, "ZK_gdt_ad_codeId"), new RewardVideoADListener() {

                @Override
                public void onADLoad() {
                    LogUtil.i("ZKAdManager onADLoad");
                    try {
                        // An ad already shown is not replayed; the listener and a toast report it
                        // instead.
                        if (rewardVideoAD.hasShown()) {
                            if (mAdListener != null) {
                                mAdListener.onAdShowError("广告数据展示过");
                            }
                            // The toast is posted with runOnUiThread so it shows on the main
                            // thread whatever thread delivers the callback.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "广告数据展示过", Toast.LENGTH_LONG).show();
                                }
                            });
                            return;
                        }
                        // A loaded but no longer valid ad is reported as expired and never shown.
                        if (rewardVideoAD.isValid()) {
                            rewardVideoAD.showAD();
                        } else {
                            if (mAdListener != null) {
                                mAdListener.onAdShowError("广告过期");
                            }
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "广告过期", Toast.LENGTH_LONG).show();
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mAdListener != null) {
                            mAdListener.onAdShowError("显示失败：" + e.getMessage());
                        }
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "显示失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                }

                @Override
                public void onVideoCached() {
                    LogUtil.i("ZKAdManager onVideoCached");
                }

                @Override
                public void onADShow() {
                    LogUtil.i("ZKAdManager onADShow");
                    if (mAdListener != null) {
                        mAdListener.onAdShow();
                    }
                }

                @Override
                public void onADExpose() {
                    LogUtil.i("ZKAdManager onADExpose");
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    LogUtil.i("ZKAdManager onReward");
                    if (mAdListener != null) {
                        // The reward map from the SDK is ignored and the listener always receives
                        // an amount of 0.
                        mAdListener.onAdRewarded(0);
                    }
                }

                @Override
                public void onADClick() {
                    LogUtil.i("ZKAdManager onADClick");
                    if (mAdListener != null) {
                        mAdListener.onAdClick();
                    }
                }

                @Override
                public void onVideoComplete() {
                    LogUtil.i("ZKAdManager onVideoComplete");
                }

                @Override
                public void onADClose() {
                    LogUtil.i("ZKAdManager onADClose");
                    if (mAdListener != null) {
                        mAdListener.onAdClose();
                    }
                }

                @Override
                public void onError(AdError adError) {
                    // Errors thrown while reporting, such as by the listener or the toast, are
                    // caught here so they do not propagate into the SDK callback.
                    try {
                        LogUtil.i("ZKAdManager onError:" + adError.getErrorMsg() + "onError code:" + adError.getErrorCode());
                        if (mAdListener != null) {
                            mAdListener.onAdShowError(adError.getErrorMsg());
                        }
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "onError：" + adError.getErrorMsg() + "onError code:" + adError.getErrorCode(), Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Only loading starts here; showing happens later in onADLoad once the SDK reports the
            // ad loaded.
            rewardVideoAD.loadAD();
        } catch (Exception e) {
            // Exceptions while creating or loading the ad are only logged, and the listener is not
            // told.
            LogUtil.e("ZKAdManager error" + e.getMessage());

        }

    }

    /**
     * Returns a manifest meta-data value as a string, or null when the key is absent, no meta-data
     * exists, or the package lookup fails. String.valueOf turns a missing key into "null", which
     * is mapped back to null, and turns numeric values into text, so an integer 12345 becomes
     * "12345". A stored string that is literally "null" also comes back as null.
     */
    private String getMetaData(Context context, String key) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                String value = String.valueOf(applicationInfo.metaData.get(key));
                if (value.equals("null")) {
                    value = null;
                }
                return value;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only logs; the static ad and listener stay referenced after this call.
     */
    public void releaseAd() {
        LogUtil.i("ZKAdManager", "releaseAd");
    }
}
