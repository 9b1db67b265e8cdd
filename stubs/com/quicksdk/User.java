// Stand-in for the host SDK's user session; the real SDK is loaded by the game, not built here.
package com.quicksdk;

public class User {
    private static final User instance = new User();
    private UserInfo userInfo;

    public static User getInstance() {
        return instance;
    }

    /** Null until a user is logged in. */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** The host's part: logs a user in, or out with null. */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
