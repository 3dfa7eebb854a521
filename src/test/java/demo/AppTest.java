/*
 * Robolectric tests of the SDK as the game script sees it. They cover consent refused or kept
 * across restarts, login and logout answers, payment status and the exit dialog. They also cover
 * role reports with their JSON handling, engine, clipboard and browser calls, and ad release on
 * destroy. Each test starts a fresh activity and checks the script lines read back through Shell.
 */
package demo;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.welrilio.union.server.UnionServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    @Before
    public void setUp() {
        mController = Shell.start();
        mActivity = mController.get();
    }

    @After
    public void tearDown() {
        // Tests that destroy the activity themselves are not destroyed a second time.
        if (!mActivity.isDestroyed()) {
            mController.pause().stop().destroy();
        }
    }

    private String lastScript() {
        List<String> lines = Shell.script();
        // null when the engine has been sent nothing yet.
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    @Test
    public void refusedConsentStopsTheSdkAndLogin() {
        DialogFragment dialog = Shell.dialog(mActivity, "protocol");
        assertEquals("同意", ((Button) Shell.view(dialog, "zk_common_positive")).getText().toString());
        assertEquals("不同意", ((Button) Shell.view(dialog, "zk_common_cancel")).getText().toString());
        // Refusing consent should close the dialog and keep the SDK from starting: there is no ad
        // manager log, and login answers status 0.
        Shell.click(dialog, "zk_common_cancel");

        assertNull(Shell.dialog(mActivity, "protocol"));
        assertFalse(Shell.logged("ZKSDK", "ZKAdManager"));
        SDKJSBridge.login();
        assertEquals("window.natvieCallJs({\"loginstatus\":0})", lastScript());
    }

    @Test
    public void consentIsKeptAndLoginAnswersTheAccount() throws Exception {
        Shell.agree(mActivity);
        // The logged suffix is the value showProtocol passed to onSuccess: 1 when the dialog was
        // agreed, and after the restart below, 0 because consent was already stored.
        assertTrue(Shell.logged("ZKSDK", "doProtocol onSuccess1111"));
        SDKJSBridge.login();
        // The payload is cut out of the script call by stripping its wrapper. Replacing every ')'
        // works only because this JSON contains none.
        JSONObject first = new JSONObject(lastScript().replace("window.natvieCallJs(", "").replace(")", ""));
        assertEquals(1, first.getInt("loginstatus"));
        // Destroying and starting again checks that consent survives in preferences: no dialog
        // appears, and the same uid comes back with a new session_id.
        mController.pause().stop().destroy();

        ShadowLog.clear();
        mController = Shell.start();
        mActivity = mController.get();
        assertNull(Shell.dialog(mActivity, "protocol"));
        assertTrue(Shell.logged("ZKSDK", "doProtocol onSuccess1110"));
        SDKJSBridge.login();
        JSONObject second = new JSONObject(lastScript().replace("window.natvieCallJs(", "").replace(")", ""));
        assertEquals(first.getString("uid"), second.getString("uid"));
        assertFalse(first.getString("session_id").equals(second.getString("session_id")));

        SDKJSBridge.logout();
        assertEquals("window.natvieCallJs({\"logoutstatus\":1})", lastScript());
    }

    @Test
    public void payAnswersUnpaidUntilPaid() {
        Shell.agree(mActivity);
        // The logged order shows the 6.99 price reaching the server as 6, the int amount buy
        // passes on. The answer stays status 0 until setPaid.
        SDKJSBridge.pay("o1", 6.99, "p1", "钻石", 60, "", "r1", "勇者", "10", 0, "1", "", "s1", "一区", "", "", "x");
        assertEquals("window.natvieCallJs({\"paystatus\":0})", lastScript());
        assertTrue(Shell.logged("UnionServer", "order o1 p1 6"));

        // Marks the server state as paid, so the next order answers status 1.
        UnionServer.setPaid(mActivity, true);
        SDKJSBridge.pay("o2", 6, "p1", "钻石", 60, "", "r1", "勇者", "10", 0, "1", "", "s1", "一区", "", "", "x");
        assertEquals("window.natvieCallJs({\"paystatus\":1})", lastScript());
    }

    @Test
    public void exitFinishesOnlyOnExit() {
        Shell.agree(mActivity);
        // Back opens the same exit dialog as SDKJSBridge.exit. Cancel leaves the activity running,
        // and only the exit button finishes it.
        mActivity.onBackPressed();
        DialogFragment dialog = Shell.dialog(mActivity, "exit");
        assertEquals("取消", ((Button) Shell.view(dialog, "zk_common_cancel")).getText().toString());
        Shell.click(dialog, "zk_common_cancel");
        assertFalse(mActivity.isFinishing());

        SDKJSBridge.exit();
        dialog = Shell.dialog(mActivity, "exit");
        assertEquals("退出", ((Button) Shell.view(dialog, "zk_common_positive")).getText().toString());
        Shell.click(dialog, "zk_common_positive");
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void uploadInformationMapsTheTypeAndLogsBadJson() {
        Shell.agree(mActivity);
        String[] types = {"ENTER_LOGIN_SERVER", "ENTER_GAME_SERVER", "ROLE_LEVEL_UP", "ROLE_CREATE", "ENTER_LOGIN_SERVER"};
        // Codes 0 to 3 follow the enum's declared order, and the out-of-range 9 falls back to
        // ENTER_LOGIN_SERVER.
        double[] codes = {0, 1, 2, 3, 9};
        for (int i = 0; i < codes.length; i++) {
            // Cleared each round so a match can only come from that round's report.
            ShadowLog.clear();
            SDKJSBridge.uploadInformation(codes[i], "{\"role_id\":\"r1\"}");
            Shell.idle();
            assertTrue(Shell.logged("UnionServer", "role " + types[i] + " {\"role_id\":\"r1\"}"));
        }
        ShadowLog.clear();
        // Malformed JSON never reaches the server: nothing is logged under UnionServer, and the
        // parse error is logged under ZKSDK.
        SDKJSBridge.uploadInformation(1, "{role");
        Shell.idle();
        assertTrue(ShadowLog.getLogsForTag("UnionServer").isEmpty());
        assertTrue(Shell.logged("ZKSDK", "JSONException"));
    }

    @Test
    public void scriptCallsReachTheEngineClipboardAndBrowser() {
        // The message goes under data in a JSON object passed to JaveCallback.handlermessage, with
        // its quotes escaped.
        SDKJSBridge.send2js("say \"hi\"");
        assertEquals("window.JaveCallback.handlermessage({\"data\":\"say \\\"hi\\\"\"})", lastScript());

        SDKJSBridge.copyToClip("code-42");
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getText().toString());

        // OpenUrl starts an ACTION_VIEW intent whose data is the given URL.
        SDKJSBridge.OpenUrl("https://example.com/help");
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/help", intent.getDataString());
    }

    @Test
    public void destroyReleasesTheAd() {
        Shell.agree(mActivity);
        // Once the activity is destroyed the ad is released, and a later showad logs a failure
        // instead of showing.
        mController.pause().stop().destroy();
        assertTrue(Shell.logged("ZKAdManager", "releaseAd"));
        SDKJSBridge.showad();
        assertTrue(Shell.logged("ZKSDK", "showad  fail"));
    }
}
