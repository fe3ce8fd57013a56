/*
 * Subclass of BaseLightPerceptionActivity that overrides the getInfo and complete hooks with empty
 * bodies.
 */
package com.belrovia.android.simpleroome.intelligence;

import com.belrovia.android.simpleroome.base.BaseLightPerceptionActivity;

public class ZbSwitchLightPerceptionActivity extends BaseLightPerceptionActivity {
    @Override
    protected void getInfo() {

    }

    @Override
    protected void complete() {

    }

}
