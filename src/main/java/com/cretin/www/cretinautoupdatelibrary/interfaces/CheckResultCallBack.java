/*
 * Callback through which an update check reports one boolean result.
 */
package com.cretin.www.cretinautoupdatelibrary.interfaces;

public interface CheckResultCallBack {
    /**
     * @param noUpdate 是否有新的版本
     */
    void noUpdateVer(boolean noUpdate);
}
