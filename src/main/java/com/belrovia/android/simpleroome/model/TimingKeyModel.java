/*
 * Describes one timer entry for a keyed switch as ints: the timer slot, the key, the action, the
 * time of day, a repeat mask and a key option. It parcels these eight values in declaration order.
 * The key option is exposed in two forms, the raw value as stored and a smaller code produced by
 * getBleKeyOption.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TimingKeyModel implements Parcelable
{
    private int timingNum;    // 定时id 1-20;
    private int key;          // 开关序号: 0-3;0xff 表示照片窗帘
    private int todo;         // 要做的动作: 01关 02开 03停 04倒
    private int hour;         // 时
    private int minute;       // 分
    private int second;       // 秒
    private int repeat;       // bit0-bit6: 代表周一到周日
    /**
     * Raw option value as set or unparceled; no conversion is applied when it is stored, parceled
     * or returned by getServerKeyOption.
     */
    private int keyOption;

    public static final Creator<TimingKeyModel> CREATOR = new Creator<TimingKeyModel>()
    {
        @Override
        public TimingKeyModel createFromParcel(Parcel source)
        {
            return new TimingKeyModel(source);
        }

        @Override
        public TimingKeyModel[] newArray(int size)
        {
            return new TimingKeyModel[ size ];
        }
    };

    /**
     * Leaves every field at 0 until the setters fill it in.
     */
    public TimingKeyModel()
    {
    }

    /**
     * Must read the eight ints in exactly the order writeToParcel writes them.
     */
    protected TimingKeyModel(Parcel p)
    {
        timingNum = p.readInt();
        key = p.readInt();
        todo = p.readInt();
        hour = p.readInt();
        minute = p.readInt();
        second = p.readInt();
        repeat = p.readInt();
        keyOption = p.readInt();
    }


    public void setTimingNum(int timingNum)
    {
        this.timingNum = timingNum;
    }

    public void setKey(int key)
    {
        this.key = key;
    }

    public void setTodo(int todo)
    {
        this.todo = todo;
    }

    public void setHour(int hour)
    {
        this.hour = hour;
    }

    public void setMinute(int minute)
    {
        this.minute = minute;
    }

    public void setSecond(int second)
    {
        this.second = second;
    }

    public void setRepeat(int repeat)
    {
        this.repeat = repeat;
    }

    public int getHour()
    {
        return hour;
    }

    public int getKey()
    {
        return key;
    }

    public int getMinute()
    {
        return minute;
    }

    public int getRepeat()
    {
        return repeat;
    }

    public int getSecond()
    {
        return second;
    }

    public int getTimingNum()
    {
        return timingNum;
    }

    public int getTodo()
    {
        return todo;
    }

    /**
     * 获得服务器Option类型( 按键的开关选项
     */
    public int getServerKeyOption(){
        return keyOption;
    }

    /**
     * 转换成蓝牙认识的开关选项: 服务器的 2/4/8 对应 1/2/3, 其余为 0
     */
    public int getBleKeyOption()
    {
        // Only exact matches count: a stored value of 4 returns 2, while 6, 1 or a negative value
        // all fall to the default and return 0.
        switch (keyOption){
            case 2:
                return 1;
            case 4:
                return 2;
            case 8:
                return 3;
            default:
                return 0;
        }
    }

    public void setKeyOption(int keyOption)
    {
        this.keyOption = keyOption;
    }

    /**
     * keyOption is parceled in its raw form, so a round trip keeps values that getBleKeyOption
     * would map to 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(timingNum);
        dest.writeInt(key);
        dest.writeInt(todo);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(second);
        dest.writeInt(repeat);
        dest.writeInt(keyOption);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

}
