/*
 * Wraps one TipModel reference, stored as given.
 */
package com.belrovia.android.simpleroome.event;

import com.belrovia.android.simpleroome.model.TipModel;

public class TipEvent {
    public TipModel mTipModel;

    public TipEvent(TipModel tipModel)
    {
        mTipModel = tipModel;
    }
}
