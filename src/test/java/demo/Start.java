/*
 * Runs the whole app once under Robolectric as a script, not a check: it seeds a server notice,
 * starts MainActivity through Shell, answers the protocol and reportTip dialogs, then calls the
 * bridge entry points in game order (login, ad, pay, role upload, script message, exit), idling
 * between some of them, and answers the exit dialog last.
 */
package demo;

import android.app.DialogFragment;
import android.widget.TextView;

import com.welrilio.union.server.UnionServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start under Robolectric (not one of the tests): the engine's part, as the game's
 * script would call the bridge. Run: mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Sends Log output to stdout, where the stubs' Log.i lines for orders, roles and script
        // lines become the run's visible trace.
        ShadowLog.stream = System.out;
        // Posted before start, so the notice already sits in the "union_server" preferences when
        // the app starts.
        UnionServer.postNotice(RuntimeEnvironment.getApplication(), new JSONObject()
                .put("type", "text").put("text", "<p>新版本上线</p>").put("redirect_type", "2"));
        MainActivity activity = Shell.start().get();
        answer(activity, "protocol", "zk_common_positive");
        answer(activity, "reportTip", "zk_new_iv_close");
        SDKJSBridge.login();
        SDKJSBridge.showad();
        Shell.idle();
        SDKJSBridge.pay("order-1", 6, "gem_60", "60钻石", 60, "60颗钻石", "role-1", "勇者", "10",
                0, "1", "公会", "s1", "一区", "", "", "");
        SDKJSBridge.uploadInformation(1, "{\"role_id\":\"role-1\",\"zone_id\":\"s1\"}");
        Shell.idle();
        SDKJSBridge.send2js("hello \"player\"");
        SDKJSBridge.exit();
        answer(activity, "exit", "zk_common_positive");
        System.out.println("== finishing: " + activity.isFinishing());
    }

    /**
     * Prints the dialog's title, or none for reportTip, then clicks the button with the given
     * name.
     */
    private static void answer(MainActivity activity, String tag, String button) {
        DialogFragment dialog = Shell.dialog(activity, tag);
        System.out.println("== dialog " + tag + ": "
                + (tag.equals("reportTip") ? "" : ((TextView) Shell.view(dialog, "zk_common_title")).getText())
                + " -> " + button);
        Shell.click(dialog, button);
    }
}
