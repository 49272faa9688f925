/*
 * Stand-in for the cretin auto-update library's ForceExitCallBack, missing from its copy here.
 */
package com.cretin.www.cretinautoupdatelibrary.interfaces;

/**
 * Called when the user turns down an update that the server marks as forced.
 */
public interface ForceExitCallBack {
    void exit();
}
