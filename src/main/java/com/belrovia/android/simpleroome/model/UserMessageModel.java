/*
 * Represents one user message or notice: its id, kind, title labels, text, audit state, read and
 * pinned flags, related home and user ids, several timestamps and optional detail text. The whole
 * record, including the nested UserMessageLabelModel title, is written into and rebuilt from a
 * Parcel so it can cross Android component boundaries. writeToParcel and the Parcel constructor
 * share one fixed sequence of sixteen values that differs from the declaration order, and the two
 * must change together.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserMessageModel implements Parcelable
{
    private String detail;//介绍
    private String message; //显示的消息
    /**
     * Kept as an int alongside detail; the class does not check it against whether detail is null
     * or empty.
     */
    private int haveDetail;
    private int noticType;    //消息种类共计6种（1邀请，2分享，3，转移，4同意，5拒绝，6，警报
    private int messageType;    //title消息类型
    private int auditStatus;    //0未审批1同意2拒绝
    private int isRead;         //是否已读
    private int isTop;          //是否置顶
    private long id;            //id
    private long homeId;        //homeId
    private long userId;        //发放方id
    /**
     * auditUser, auditDates and applyUser are carried as plain longs and parceled like the other
     * ids and times.
     */
    private long auditUser;
    private long auditDates;
    private long applyUser;
    private long sendDate;      //接收到的时间

    public static final Creator<UserMessageModel> CREATOR = new Creator<UserMessageModel>()
    {
        @Override
        public UserMessageModel createFromParcel(Parcel source)
        {
            return new UserMessageModel(source);
        }

        @Override
        public UserMessageModel[] newArray(int size)
        {
            return new UserMessageModel[ size ];
        }
    };
    /**
     * Nested label model that may be null; in that case writeParcelable records a null marker and
     * readParcelable returns null.
     */
    private UserMessageLabelModel title;

    /**
     * Restores the fields in the exact write sequence; a Parcel holds no field names, so a
     * mismatch in type or position shifts every later read.
     */
    protected UserMessageModel(Parcel p)
    {
        id = p.readLong();
        noticType = p.readInt();
        messageType = p.readInt();
        message = p.readString();
        // The class loader of UserMessageLabelModel is passed so readParcelable can find that
        // class and its CREATOR from the class name written in the Parcel.
        title = p.readParcelable(UserMessageLabelModel.class.getClassLoader());
        isRead = p.readInt();
        isTop = p.readInt();
        auditStatus = p.readInt();
        homeId = p.readLong();
        userId = p.readLong();
        auditDates = p.readLong();
        sendDate = p.readLong();
        haveDetail = p.readInt();
        detail = p.readString();
        auditUser = p.readLong();
        applyUser = p.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(id);
        dest.writeInt(noticType);
        dest.writeInt(messageType);
        dest.writeString(message);
        // Writes the title's class name followed by its own fields, with the same flags passed
        // down.
        dest.writeParcelable(title, flags);
        dest.writeInt(isRead);
        dest.writeInt(isTop);
        dest.writeInt(auditStatus);
        dest.writeLong(homeId);
        dest.writeLong(userId);
        dest.writeLong(auditDates);
        dest.writeLong(sendDate);
        dest.writeInt(haveDetail);
        dest.writeString(detail);
        dest.writeLong(auditUser);
        dest.writeLong(applyUser);
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    public int getNoticType()
    {
        return noticType;
    }

    public int getMessageType()
    {
        return messageType;
    }

    public int getAuditStatus()
    {
        return auditStatus;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessageType(int messageType)
    {
        this.messageType = messageType;
    }

    public void setAuditStatus(int auditStatus)
    {
        this.auditStatus = auditStatus;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setNoticType(int noticType)
    {
        this.noticType = noticType;
    }

    public long getHomeId()
    {
        return homeId;
    }

    public long getUserId()
    {
        return userId;
    }

    public void setHomeId(long homeId)
    {
        this.homeId = homeId;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public long getId()
    {
        return id;
    }

    public long getAuditDates()
    {
        return auditDates;
    }

    public long getSendDate()
    {
        return sendDate;
    }

    public void setAuditDates(long auditDates)
    {
        this.auditDates = auditDates;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setSendDate(long sendDate)
    {
        this.sendDate = sendDate;
    }

    public String getDetail()
    {
        return detail;
    }

    public int getHaveDetail()
    {
        return haveDetail;
    }

    public long getAuditUser()
    {
        return auditUser;
    }

    public void setDetail(String detail)
    {
        this.detail = detail;
    }

    public void setAuditUser(long auditUser)
    {
        this.auditUser = auditUser;
    }

    public void setHaveDetail(int haveDetail)
    {
        this.haveDetail = haveDetail;
    }

    /**
     * Returns the stored label object itself, not a copy.
     */
    public UserMessageLabelModel getTitle()
    {
        return title;
    }

    public void setTitle(UserMessageLabelModel title)
    {
        this.title = title;
    }

    public long getApplyUser()
    {
        return applyUser;
    }

    public void setApplyUser(long applyUser)
    {
        this.applyUser = applyUser;
    }

    /**
     * isRead and isTop are ints rather than booleans, so they hold whatever number was set and
     * parcel it as is.
     */
    public int getIsRead()
    {
        return isRead;
    }

    public void setIsRead(int isRead)
    {
        this.isRead = isRead;
    }

    public void setIsTop(int isTop)
    {
        this.isTop = isTop;
    }

    public int getIsTop()
    {
        return isTop;
    }
}
