// Stand-in for the Alibaba push SDK (not served): a pushed (custom) message.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    /**
     * Holds only title and content; the SDK's message also has getMessageId.
     */
    private final String mTitle;
    private final String mContent;

    public CPushMessage(String title, String content) {
        mTitle = title;
        mContent = content;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }
}
