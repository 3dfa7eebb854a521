/*
 * Callback that receives an int type each time a change is reported.
 */
package com.welrilio.union.res;

public interface ItemChangeListener {
    void change(int type);
}
