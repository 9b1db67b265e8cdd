// Stand-in for the host SDK's logged-in user; the real SDK is loaded by the game, not built here.
package com.quicksdk;

public class UserInfo {
    private final String uid;
    private final String userName;

    public UserInfo(String uid, String userName) {
        this.uid = uid;
        this.userName = userName;
    }

    public String getUID() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }
}
