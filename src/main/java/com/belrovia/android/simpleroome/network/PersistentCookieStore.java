/*
 * Saves and restores cookies through one private SharedPreferences file: add writes or removes one
 * cookie, getCookies parses every entry back and drops expired ones, and removeAll clears the
 * file. Each stored value starts with the request scheme, so the URL needed to parse the cookie
 * again can be rebuilt from the key.
 */
package com.belrovia.android.simpleroome.network;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps the session cookies in SharedPreferences, so a login survives a restart of the app.
 * One entry per cookie, keyed by domain, path and name; the value is the cookie in Set-Cookie form.
 */
public class PersistentCookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";

    private final SharedPreferences cookiePrefs;

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Example: cookie sid for domain example.com and path / gets the key example.com|/|sid, so
     * cookies that differ only in path are kept apart.
     */
    private static String getKey(Cookie cookie) {
        return cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
    }

    /** A cookie that is already expired removes the stored one of the same name. */
    public void add(HttpUrl url, Cookie cookie) {
        SharedPreferences.Editor editor = cookiePrefs.edit();
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            editor.remove(getKey(cookie));
        } else {
            editor.putString(getKey(cookie), url.scheme() + "\n" + cookie.toString());
        }
        editor.apply();
    }

    /** Every stored cookie that has not expired. */
    public List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            // Limit 2 splits only at the first newline: value[0] is the scheme and value[1] the
            // whole Set-Cookie text; entries without a newline are skipped.
            String[] value = String.valueOf(entry.getValue()).split("\n", 2);
            if (value.length < 2) {
                continue;
            }
            String[] key = entry.getKey().split("\\|", 3);
            HttpUrl url = HttpUrl.parse(value[0] + "://" + key[0] + key[1]);
            Cookie cookie = url == null ? null : Cookie.parse(url, value[1]);
            // Expired entries are skipped here but stay stored until add overwrites them or
            // removeAll runs.
            if (cookie != null && cookie.expiresAt() >= System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void removeAll() {
        cookiePrefs.edit().clear().apply();
    }
}
