/*
 * A plain carrier whose public fields are set once by the constructor; message holds the varargs
 * array as given, and is empty when no message is passed.
 */
package com.belrovia.android.simpleroome.event;

/**
 * Result of a third-party sign-in: state names the flow that asked for it (e.g. "roome_wx_bind"),
 * type the kind of result and message its data (message[0] is the code of a WeChat sign-in).
 */
public class LoginEvent {
    public String state;
    public int type;
    public String[] message;

    public LoginEvent(String state, int type, String... message) {
        this.state = state;
        this.type = type;
        this.message = message;
    }
}
