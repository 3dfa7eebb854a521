/*
 * Keeps one process-wide instance with two stacks, one of activities and one of dialog fragments,
 * which callers reach through getInstance and push onto.
 */
package com.galratro.core.manager;

import android.app.Activity;
import android.app.DialogFragment;

import java.util.Stack;

public class SdkActivityStackManager {
    private static SdkActivityStackManager instance;
    private final Stack<Activity> mActivities = new Stack<>();
    private final Stack<DialogFragment> mDialogFragments = new Stack<>();

    /**
     * Synchronized so two threads making the first call at once can't each build an instance.
     * Every later call returns the same one.
     */
    public static synchronized SdkActivityStackManager getInstance() {
        if (instance == null) {
            instance = new SdkActivityStackManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        mActivities.push(activity);
    }

    public void pushDialogFragment(DialogFragment dialogFragment) {
        mDialogFragments.push(dialogFragment);
    }
}
