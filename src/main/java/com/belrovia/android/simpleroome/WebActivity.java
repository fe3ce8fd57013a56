/*
 * Shows a web page with the base class's layout and no extra buttons; everything after setView is
 * left to BaseWebActivity.
 */
package com.belrovia.android.simpleroome;

import com.belrovia.android.simpleroome.base.BaseWebActivity;

/**
 * Plain web page: shows the "url" extra under the "title" extra (the page's own title when none
 * is given). A "session" extra is set as the cookie of the voice service pages by the base class.
 * No right button and no bottom button.
 */
public class WebActivity extends BaseWebActivity {

    @Override
    protected void getInfo() {
        // Sets up the page at once; nothing has to be fetched first.
        setView();
    }

    @Override
    protected void rightClick() {
        // The right button is hidden by getShowRight, so this only runs if the base class calls it
        // anyway; it closes the page.
        finish();
    }

    @Override
    protected void bottomBtnClick() {
    }

    @Override
    public boolean getShowRight() {
        return false;
    }

    @Override
    public int getShowRightText() {
        return 0;
    }

    @Override
    public boolean getShowBottom() {
        return false;
    }

    @Override
    public int getBottomText() {
        return 0;
    }

    @Override
    protected void onWebViewStarted() {
    }

    @Override
    protected void onWebViewFinished() {
    }
}
