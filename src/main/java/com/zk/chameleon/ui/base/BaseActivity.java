/*
 * Activity base that makes subclasses supply their view, variable and listener setup steps.
 */
package com.zk.chameleon.ui.base;

import android.app.Activity;

public abstract class BaseActivity extends Activity {

    protected abstract void initView();

    protected abstract void initVariable();

    protected abstract void initListener();
}
