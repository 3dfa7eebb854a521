package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/**
 * Stand-in for GDT's rewarded video ad: no ad network is reached. A load with a position id
 * succeeds, and showAD plays the whole video at once.
 */
public class RewardVideoAD {
    private final String mPosId;
    private final RewardVideoADListener mListener;
    private boolean mShown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    /**
     * Calls back at once, inside loadAD, and never calls onVideoCached, which GDT does once the
     * video is cached.
     */
    public void loadAD() {
        if (TextUtils.isEmpty(mPosId)) {
            mListener.onError(new AdError(4001, "position id is empty"));
        } else {
            mListener.onADLoad();
        }
    }

    public boolean hasShown() {
        return mShown;
    }

    public boolean isValid() {
        return true;
    }

    public void showAD() {
        mShown = true;
        mListener.onADShow();
        mListener.onADExpose();
        mListener.onVideoComplete();
        mListener.onReward(new HashMap<String, Object>());
        mListener.onADClose();
    }
}
