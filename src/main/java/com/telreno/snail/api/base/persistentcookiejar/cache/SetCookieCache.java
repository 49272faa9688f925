/*
 * Holds cookies in a LinkedHashMap keyed by identity; a cookie with an existing key replaces the
 * old one but keeps its place in iteration order.
 */
package com.telreno.snail.api.base.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

/**
 * The cookies in memory, one per name, domain and path: a new cookie replaces the one it matches.
 */
public class SetCookieCache implements CookieCache {

    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    static String identity(Cookie cookie) {
        // Example: a secure and a plain cookie, both named sid for one domain and path, get two
        // keys with https and http prefixes, so both are kept.
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name()
                + (cookie.hostOnly() ? "|host" : "");
    }

    @Override
    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            cookies.put(identity(cookie), cookie);
        }
    }

    @Override
    public synchronized void clear() {
        cookies.clear();
    }

    @Override
    public synchronized Iterator<Cookie> iterator() {
        return cookies.values().iterator();
    }
}
