/*
 * Plain holder whose three public ints are set once by its only constructor, in argument order.
 */
package com.belrovia.android.simpleroome.event;

public class BleSwitchDelayEvent {
    public int enable;//是否启用延时控灯
    public int keyoption;//按键选项
    public int seconds;//延迟秒数
    public BleSwitchDelayEvent(int enable,int keyoption,int seconds){
        this.enable=enable;
        this.keyoption=keyoption;
        this.seconds=seconds;
    }
}
