package com.telreno.snail.api.base.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * Cookie持久化，包括Cookie的新增，删除
 */
public interface CookiePersistor {
    //加载所有已持久化的Cookie
    List<Cookie> loadAll();

    //把Cookie持久化
    void saveAll(Collection<Cookie> cookies);

    //移除对应的cookie
    void removeAll(Collection<Cookie> cookies);

    //清空所有已持久化的Cookie
    void clear();
}
