/*
 * Extends OkHttp's CookieJar with two clearing operations, clearSession and clear, whose behaviour
 * is left to implementations.
 */
package com.telreno.snail.api.base.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
    void clearSession();

    void clear();
}
