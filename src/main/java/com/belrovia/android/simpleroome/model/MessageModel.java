/*
 * Read-only record of one message-center entry as parsed from a reply, tying a message text and
 * type to a home and a user.
 */
package com.belrovia.android.simpleroome.model;

/**
 * One entry of the home message center.
 */
public class MessageModel {
    private long homeId;
    private long userId;
    private String homeName;
    private String message;
    private int messageType;
    private int auditStatus;
    /**
     * gmtCreate is kept as a raw long; nothing here converts or formats it.
     */
    private long gmtCreate;

    public long getHomeId() {
        return homeId;
    }

    public long getUserId() {
        return userId;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }
}
