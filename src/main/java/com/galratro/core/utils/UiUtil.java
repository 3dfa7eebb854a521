/*
 * Small screen helpers: dp-to-pixel conversion, a long toast posted to the UI thread, and a base64
 * image turned into a drawable.
 */
package com.galratro.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.Toast;

public class UiUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 1.3 dp at
        // density 1.5 is 1.95, plus 0.5 is 2.45, cast to 2.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showLongToastOnUiThread(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static Drawable base64ToDrawable(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // decodeByteArray returns null when the decoded bytes aren't an image.
        return new BitmapDrawable(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}
