/*
 * Receives ad events. Every callback must be overridden except onAdShowError, which by default
 * ignores the message.
 */
package com.zk.chameleon.channel.ad;

public abstract class ZKAdListener {
    public abstract void onAdReady();

    public abstract void onAdLoadFailed(String errorMsg);

    public abstract void onAdClick();

    public abstract void onAdShow();

    public abstract void onAdClose();

    public void onAdShowError(String errorMsg) {
    }

    public abstract void onAdRewarded(double amount);
}
