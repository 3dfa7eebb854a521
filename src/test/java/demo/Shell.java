/*
 * Helpers the tests call to start MainActivity, press the consent button, flush the main looper,
 * find dialogs and their views by name, and search the captured log. Engine script lines are read
 * back from the log tag ConchJNI.
 */
package demo;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;

import com.galratro.core.res.UIManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start share: the app's start, a look at its dialogs, and what the
 * engine stand-in was given.
 */
public class Shell {

    public static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling after setup runs work queued during start, so dialogs and callbacks are in place
        // before a test looks for them.
        idle();
        return controller;
    }

    public static void agree(Activity activity) {
        // Assumes the consent dialog is showing; if it isn't, dialog returns null and the click
        // throws.
        click(dialog(activity, "protocol"), "zk_common_positive");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static DialogFragment dialog(Activity activity, String tag) {
        // Runs queued fragment transactions first, so a dialog that was just shown is found and
        // one just dismissed is gone. Returns null when nothing has the tag.
        activity.getFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    public static <T extends View> T view(DialogFragment dialog, String id) {
        // Names become ids through UIManager.getID, so an unknown name gives id 0 and no view. T
        // is whatever the caller assigns to, unchecked.
        return dialog.getView().findViewById(UIManager.getID(dialog.getActivity(), id));
    }

    public static void click(DialogFragment dialog, String id) {
        view(dialog, id).performClick();
        // Idles after the click so callbacks the click posts have run before the test checks the
        // results.
        idle();
    }

    public static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A substring match: the message counts as logged if any entry under the tag contains
            // it.
            if (item.msg.contains(msg)) {
                return true;
            }
        }
        return false;
    }

    public static List<String> script() {
        List<String> lines = new ArrayList<>();
        // Lines come back in log order, so the last element is the most recent script call.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ConchJNI")) {
            lines.add(item.msg);
        }
        return lines;
    }
}
