/*
 * Subclasses BaseLightPerceptionActivity without adding state, overriding getInfo and complete
 * with empty bodies, so invoking either does nothing.
 */
package com.belrovia.android.simpleroome.intelligence;

import com.belrovia.android.simpleroome.base.BaseLightPerceptionActivity;

/**
 * Function:   BT,TM, 光照感应
 */

public class BtTmSwitchLightPerceptionActivity extends BaseLightPerceptionActivity {
    @Override
    protected void getInfo() {

    }

    @Override
    protected void complete() {

    }
}
