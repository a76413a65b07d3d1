// Stand-in for the Facebook sign-in SDK: no Facebook session is ever open here, so logging out
// has nothing to end.
package com.facebook.login;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
    }
}
