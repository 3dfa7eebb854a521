/*
 * Robolectric tests of rewarded ads from the script side and from the test screen. A reward script
 * is sent only after consent and never again after logout. An empty position id surfaces its error
 * as a toast and through onAdShowError. The test screen rewards only when an app id is configured.
 */
package demo;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;

import com.zk.chameleon.channel.ZKChannelInterface;
import com.zk.chameleon.channel.ad.ZKAdListener;
import com.zk.xg.zkad.R;
import com.zk.xg.zkad.ZKTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * The script the engine gets when an ad grants its reward; the tests count it in
     * Shell.script().
     */
    private static final String REWARD = "window.natvieCallJs({\"adstatus\":1})";

    /**
     * Returns the installed app's own meta-data bundle. It is mutable, so a test can blank an ad
     * key before the SDK starts.
     */
    private static Bundle metaData() throws PackageManager.NameNotFoundException {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        return shadowOf(pm).getInternalMutablePackageInfo("com.zk.xg.zkad").applicationInfo.metaData;
    }

    @Test
    public void showadRewardsOnceReadyAndRefusesAfterLogout() {
        ActivityController<MainActivity> controller = Shell.start();
        // Before consent the ad isn't set up, so no reward script may appear.
        SDKJSBridge.showad();
        Shell.idle();
        assertFalse(Shell.script().contains(REWARD));

        Shell.agree(controller.get());
        // After consent the first engine line is the reward.
        SDKJSBridge.showad();
        Shell.idle();
        assertEquals(REWARD, Shell.script().get(0));

        // After login and logout, another showad must not add a second reward, so the count stays
        // at 1.
        SDKJSBridge.login();
        SDKJSBridge.logout();
        SDKJSBridge.showad();
        Shell.idle();
        assertEquals(1, Shell.script().stream().filter(REWARD::equals).count());
        controller.pause().stop().destroy();
    }

    @Test
    public void emptyPositionIdShowsTheError() throws Exception {
        // Blanked before start so the ad manager starts with an empty position id.
        metaData().putString("ZK_gdt_ad_codeId", "");
        ActivityController<MainActivity> controller = Shell.start();
        Shell.agree(controller.get());
        SDKJSBridge.showad();
        Shell.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("position id is empty"));
        assertFalse(Shell.script().contains(REWARD));

        // One-slot array so the anonymous listener can write back the message it receives.
        String[] error = new String[1];
        ZKChannelInterface.initAd(controller.get(), new ZKAdListener() {
            public void onAdReady() {}
            public void onAdLoadFailed(String errorMsg) {}
            public void onAdClick() {}
            public void onAdShow() {}
            public void onAdClose() {}
            // onAdShowError has a default no-op, so only this override captures the message.
            public void onAdShowError(String errorMsg) { error[0] = errorMsg; }
            public void onAdRewarded(double amount) {}
        });
        // Asserted without idling the looper, so the error must be reported synchronously from
        // adShow.
        ZKChannelInterface.adShow(controller.get());
        assertEquals("position id is empty", error[0]);
        controller.pause().stop().destroy();
    }

    @Test
    public void testScreenShowsTheAdOnlyWhenReady() throws Exception {
        ZKTestActivity activity = Robolectric.buildActivity(ZKTestActivity.class).setup().get();
        Button button = activity.findViewById(R.id.ad_test);
        assertEquals("广告测试", button.getText().toString());
        button.performClick();
        // One click on a configured screen logs exactly one reward.
        assertEquals(1, ShadowLog.getLogsForTag("ZKSDK").stream().filter(i -> i.msg.equals("ZKAdManager onReward")).count());

        // The log isn't cleared, so the count staying at 1 means a click on the screen with a
        // blank app id adds no reward; it logs the not-ready message instead.
        metaData().putString("ZK_gdt_ad_appId", "");
        activity = Robolectric.buildActivity(ZKTestActivity.class).setup().get();
        activity.findViewById(R.id.ad_test).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("ZKSDK").stream().filter(i -> i.msg.equals("ZKAdManager onReward")).count());
        assertTrue(Shell.logged("ZKSDK", "广告尚未准备好"));
    }
}
