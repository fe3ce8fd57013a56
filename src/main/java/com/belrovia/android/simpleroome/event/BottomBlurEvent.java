/*
 * Carries one flag; the constructor always overwrites the field's true default.
 */
package com.belrovia.android.simpleroome.event;

public class BottomBlurEvent {
    public boolean reblur = true;
    public BottomBlurEvent(boolean reblur){
        this.reblur = reblur;
    }
}
