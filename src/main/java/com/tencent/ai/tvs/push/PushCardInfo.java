/*
 * A mutable data holder: every field is public and also has a setter that only assigns it, so a
 * parser can fill a card either way. Nothing checks the values, for instance that beginTime
 * precedes endTime.
 */
package com.tencent.ai.tvs.push;

/**
 * One push card from getPushCardMsg: its message id, card type, priority, validity window, receive
 * time and the card's JSON data.
 */
public class PushCardInfo {

    public String itemId;
    public String cardType;
    public int priority;
    public long beginTime;
    public long endTime;
    /**
     * An int flag rather than a boolean; whatever value is given is stored as is.
     */
    public int isValid;
    public long time;
    public String jsonData;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
