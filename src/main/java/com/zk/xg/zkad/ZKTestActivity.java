/*
 * Gives a screen for trying out the reward-video flow through ZKChannelInterface. It starts ad
 * initialization on create and asks for an ad only after the ready callback has set a flag.
 */
package com.zk.xg.zkad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galratro.core.utils.PreferenceUtil;
import com.zk.chameleon.channel.ZKChannelInterface;
import com.zk.chameleon.channel.ad.ZKAdListener;
import com.zk.chameleon.channel.utils.LogUtil;

public class ZKTestActivity extends Activity {
    /**
     * Set only by onAdReady and never cleared, so once ready, every click asks for a fresh ad.
     */
    private boolean isReady;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zktest);
        // Logs the oaid stored in preferences so the device id can be checked during testing.
        LogUtil.i("广告准备好oaid"+PreferenceUtil.getString(this,"zkOaid"));
        ZKChannelInterface.initAd(this, new ZKAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.i("ZKAdManager", "广告准备好，开始显示");
                isReady = true;
            }

            @Override
            public void onAdLoadFailed(String errorMsg) {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdShowError(String errorMsg) {

            }

            @Override
            public void onAdRewarded(double amount) {

            }
        });

        findViewById(R.id.ad_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that come before the SDK reports ready only log an error and do not queue
                // a show.
                if (isReady){
                    ZKChannelInterface.adShow(ZKTestActivity.this);
                }else {
                    LogUtil.e("广告尚未准备好");
                }
            }
        });
    }
}
