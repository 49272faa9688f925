/*
 * Keeps the signed-in user's id, account, phone and token in key-value storage reached through
 * SPUtils, plus a static flag for whether a non-empty token is stored. save writes all four keys
 * only when id, account and token are all non-empty, and stores the account again under "phone".
 * clearToken removes those same four keys, and clear also empties the user-info table through
 * DBManager. getToken recomputes the flag from storage on every call, and isLogin goes through
 * getToken, so the flag follows storage changes made elsewhere once either is called.
 */
package com.telreno.snail.model.cache;

import android.text.TextUtils;

import com.telreno.snail.db.DBManager;
import com.telreno.snail.util.LogUtils;
import com.telreno.snail.util.SPUtils;
import com.telreno.snail.util.UIUtils;

/**
 * 用户信息缓存
 */
public class UserCache {
    /**
     * The flag starts false on each process start and is changed only by getToken, save and
     * clearToken. isLogin refreshes it from the stored token through getToken.
     */
    private static boolean hasLogin = false;

    /**
     * The stored token is read here through getToken, which refreshes the flag.
     */
    public static boolean isLogin() {
        // The returned token is dropped; the call is made only to refresh hasLogin before it is
        // read.
        getToken();
        return hasLogin;
    }

    /**
     * 用户id
     */
    public static String getId() {
        return SPUtils.getInstance(UIUtils.getContext()).getString("id", "");
    }
    /**
     * 用户账号
     *
     */
    public static String getAccount() {
        return SPUtils.getInstance(UIUtils.getContext()).getString("account", "");
    }

    /**
     * The value under "phone" is whatever save stored there, which is the account string.
     */
    public static String getPhone() {
        return SPUtils.getInstance(UIUtils.getContext()).getString("phone","");
    }

    /**
     * 用户token
     */
    public static String getToken() {
        String token = SPUtils.getInstance(UIUtils.getContext()).getString("token", "");
        // Example: with no token stored the read yields the default "", so the flag becomes false;
        // any non-empty token such as "abc" sets it true.
        hasLogin = !TextUtils.isEmpty(token);
        return token;
    }

    public static void save(String id, String account, String token) {
        // If any one of the three is empty, nothing is written and the flag is left as it was, so
        // an earlier login stays in place.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            LogUtils.w("invalid params to save");
            return;
        }
        SPUtils.getInstance(UIUtils.getContext()).putString("id", id);
        SPUtils.getInstance(UIUtils.getContext()).putString("account", account);
        SPUtils.getInstance(UIUtils.getContext()).putString("phone", account);    //保存手机号为账号
        SPUtils.getInstance(UIUtils.getContext()).putString("token", token);
        // The flag is set directly rather than read back from storage.
        hasLogin = true;
    }

    public static void clear() {
        // Stored keys are removed and the flag cleared first, then the user-info rows are deleted.
        clearToken();
        DBManager.getInstance().deleteAllUserInfo();
    }

    public static void clearToken() {
        // These four keys are exactly the ones save writes.
        SPUtils.getInstance(UIUtils.getContext()).remove("id");
        SPUtils.getInstance(UIUtils.getContext()).remove("account");
        SPUtils.getInstance(UIUtils.getContext()).remove("phone");
        SPUtils.getInstance(UIUtils.getContext()).remove("token");
        hasLogin = false;
    }

}
