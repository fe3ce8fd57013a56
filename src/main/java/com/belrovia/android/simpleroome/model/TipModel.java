/*
 * Carries the text of one tip or prompt: its type, title, message and time, plus ok and alt pairs
 * of a display text and an action string. All eight values are Strings, parceled in a fixed order
 * that differs from their declaration order. Any of them may be null, and Parcel.writeString and
 * readString carry a null through unchanged.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TipModel implements Parcelable
{
    /**
     * Rebuilds tips from a Parcel; the protected Parcel constructor is the only constructor, so
     * the setters are the only way to change a tip afterwards.
     */
    public static final Creator<TipModel> CREATOR = new Creator<TipModel>()
    {
        @Override
        public TipModel createFromParcel(Parcel source)
        {
            return new TipModel(source);
        }

        @Override
        public TipModel[] newArray(int size)
        {
            return new TipModel[ size ];
        }
    };

    /**
     * Read order is type, message, time, title, ok_txt, alt_txt, ok_action, alt_action, and
     * writeToParcel must keep the same sequence or the strings land in the wrong fields.
     */
    protected TipModel(Parcel p)
    {
        type = p.readString();
        message = p.readString();
        time = p.readString();
        title = p.readString();
        ok_txt = p.readString();
        alt_txt = p.readString();
        ok_action = p.readString();
        alt_action = p.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(type);
        dest.writeString(message);
        dest.writeString(time);
        dest.writeString(title);
        dest.writeString(ok_txt);
        dest.writeString(alt_txt);
        dest.writeString(ok_action);
        dest.writeString(alt_action);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }


    private String type;

    /**
     * The ok and alt fields are kept as independent strings; nothing in this class ties a text to
     * its action.
     */
    private String ok_txt;
    private String alt_txt;

    private String ok_action;
    private String alt_action;
    private String time;

    private String title;
    private String message;



    public String getAlt_action()
    {
        return alt_action;
    }

    public String getAlt_txt()
    {
        return alt_txt;
    }

    public String getMessage()
    {
        return message;
    }

    public String getOk_action()
    {
        return ok_action;
    }

    public String getOk_txt()
    {
        return ok_txt;
    }

    public String getTime()
    {
        return time;
    }

    public String getTitle()
    {
        return title;
    }

    public String getType()
    {
        return type;
    }

    public void setAlt_action(String alt_action)
    {
        this.alt_action = alt_action;
    }

    public void setAlt_txt(String alt_txt)
    {
        this.alt_txt = alt_txt;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setOk_action(String ok_action)
    {
        this.ok_action = ok_action;
    }

    public void setOk_txt(String ok_txt)
    {
        this.ok_txt = ok_txt;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
