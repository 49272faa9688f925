/*
 * Iterable collection of OkHttp cookies that can be filled in bulk with addAll and emptied with
 * clear; how entries are stored or replaced is up to implementations.
 */
package com.telreno.snail.api.base.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * CookieCache 继承自 Iterable<Cookie>
 *  Iterable标识着能够遍历访问的意思，因此在循环中，能够使用foreach来循环遍历。
 */
public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);

    void clear();
}
