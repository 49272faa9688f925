/*
 * Carries one MyInfo value, which stays null until setMyInfo is called.
 */
package com.telreno.snail.model.event;

import com.telreno.snail.model.data.MyInfo;

public class EventLogin {
    private MyInfo myInfo;

    public MyInfo getMyInfo() {
        return myInfo;
    }

    public void setMyInfo(MyInfo myInfo) {
        this.myInfo = myInfo;
    }
}
