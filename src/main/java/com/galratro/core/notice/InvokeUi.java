/*
 * Queues the notices from a JSON array and shows them in turn over the activity passed in, each as
 * either a picture screen or a tip dialog. showNotifications resets the shared queue and activity,
 * then starts the first notice. After that, startNextNotification is called again to move on, and
 * does nothing once the queue is empty. bgurl holds the current picture notice's background, which
 * is not put in the intent.
 */
package com.galratro.core.notice;

import android.app.Activity;
import android.content.Intent;

import com.welrilio.union.server.UnionServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Shows the backend's notices one at a time; each notice screen starts the next when it closes.
 */
public class InvokeUi {
    public static String bgurl;
    private static Activity mActivity;
    private static final LinkedList<JSONObject> mNotices = new LinkedList<>();

    public static void showNotifications(Activity activity, JSONArray notices) {
        mActivity = activity;
        // Clearing first means a second call drops whatever the previous batch hadn't shown yet.
        mNotices.clear();
        for (int i = 0; i < notices.length(); i++) {
            // An entry that isn't a JSON object is stored as null, and reaching it ends the run
            // the same way an empty queue does.
            mNotices.add(notices.optJSONObject(i));
        }
        startNextNotification();
    }

    public static void startNextNotification() {
        JSONObject notice = mNotices.poll();
        if (notice == null) {
            return;
        }
        // Any type other than picture, including a missing one, goes to the dialog.
        if ("picture".equals(notice.optString("type"))) {
            bgurl = notice.optString("bgurl");
            Intent intent = new Intent(mActivity, PictureTipActivity.class);
            intent.putExtra("realUrl", notice.optString("realUrl"));
            // The picture screen gets redirect_type as an int, while the dialog below gets it as a
            // string. optInt turns a numeric string such as "2" into 2 and anything non-numeric
            // into 0.
            intent.putExtra("redirect_type", notice.optInt("redirect_type"));
            mActivity.startActivity(intent);
        } else {
            ReportTipDialog dialog = new ReportTipDialog();
            dialog.prepareLoad(notice.optString("bgurl"), notice.optString("btnurl"),
                    notice.optString("realUrl"), notice.optString("redirect_type"));
            dialog.prepareLoadText(notice.optString("text"));
            dialog.show(mActivity.getFragmentManager(), "reportTip");
        }
    }

    public static void reportevent(int event) {
        UnionServer.reportEvent(event);
    }
}
