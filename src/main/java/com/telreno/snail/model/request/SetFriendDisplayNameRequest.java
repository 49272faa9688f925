package com.telreno.snail.model.request;

/**
 * Sets the name shown for a friend.
 */
public class SetFriendDisplayNameRequest {
    private String friendId;
    private String displayName;

    public SetFriendDisplayNameRequest(String friendId, String displayName) {
        this.friendId = friendId;
        this.displayName = displayName;
    }
}
