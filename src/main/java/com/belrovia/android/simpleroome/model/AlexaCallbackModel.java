/*
 * Carries the Alexa login reply; url is only read after parsing, while session can also be
 * replaced through setSession.
 */
package com.belrovia.android.simpleroome.model;

/**
 * Reply of the Alexa login: the page to open and the session cookie set on it.
 */
public class AlexaCallbackModel {
    private String url;
    private String session;

    public String getUrl() {
        return url;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
