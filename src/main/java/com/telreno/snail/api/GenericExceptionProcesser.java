/*
 * Handles only SocketTimeoutException: it logs the timeout, shows a 连接超时 toast and returns true,
 * and any other throwable or null returns false, leaving that error to the caller.
 */
package com.telreno.snail.api;

import com.telreno.snail.util.LogUtils;
import com.telreno.snail.util.UIUtils;

import java.net.SocketTimeoutException;

/**
 * 统一的错误处理
 *
 */
public class GenericExceptionProcesser {
    public static boolean process(Throwable e) {
        boolean result = false;
        if(e != null){
            if(e instanceof SocketTimeoutException) {
                result = true;
                LogUtils.e("SocketTimeoutException");
                UIUtils.showToast("连接超时");
            }
        }
        return result;
    }

}
