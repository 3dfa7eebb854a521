/*
 * Common DialogFragment parent; it adds nothing of its own to the platform class.
 */
package com.zk.chameleon.ui.dialog;

import android.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
}
