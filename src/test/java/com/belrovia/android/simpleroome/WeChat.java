/*
 * Plays the WeChat app's part of a sign-in for the app's SDK. install makes the package known and
 * serves the SDK level from Prefs. grants sends a sign-in answer through the SDK's own message
 * channel, then starts the WXEntryActivity it addressed. install belongs before the app asks for a
 * sign-in; grants comes after, with the state that request carried.
 */
package com.belrovia.android.simpleroome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.belrovia.android.simpleroome.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The WeChat app, a sign-in service that is not here, as far as the tests need it: installed with the SDK level
 * it tells apps through its shared-preference provider, and answering a sign-in request through the app's
 * wxapi.WXEntryActivity.
 */
public final class WeChat {

    private WeChat() {
    }

    /** Installs it: the package, and its provider answering the SDK level. */
    public static void install() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.tencent.mm";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // The package is registered with Robolectric's package manager, so lookups for it find an
        // installed app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        // Prefs is registered under the authority from which the SDK reads WeChat's shared
        // preferences.
        Robolectric.setupContentProvider(Prefs.class, "com.tencent.mm.sdk.plugin.provider");
    }

    /** What the WeChat app does after the user allows a sign-in asked for with this state: it calls WXEntryActivity with the answer. */
    public static void grants(String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // The state is carried back in the answer as given, so it should match the app's request.
        resp.state = state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        Application app = RuntimeEnvironment.getApplication();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        // The SDK channel starts activities on the application; the loop below skips any other
        // started activity until one names WXEntryActivity.
        MMessageActV2.send(app, args);
        Intent call;
        do {
            call = shadowOf(app).getNextStartedActivity();
        } while (!WXEntryActivity.class.getName().equals(call.getComponent().getClassName()));
        call.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // The activity is built from that intent and set up, so WXEntryActivity handles the answer
        // as if WeChat had started it.
        Robolectric.buildActivity(WXEntryActivity.class, call).setup();
    }

    /** WeChat's shared preferences as its provider gives them: the SDK level only (type 1, an int). */
    public static final class Prefs extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "key", "type", "value"});
            // Whatever the uri or selection, the query returns one row: key _build_info_sdk_int_,
            // type 1, and Build.MIN_SDK_INT as text.
            c.addRow(new Object[]{1, "_build_info_sdk_int_", 1, String.valueOf(Build.MIN_SDK_INT)});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is stored: insert, delete and update change nothing and report nothing
            // changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
