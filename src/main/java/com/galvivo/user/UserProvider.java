package com.galvivo.user;

public class UserProvider {
    private static final UserProvider instance = new UserProvider();

    public static UserProvider getInstance() {
        return instance;
    }

    public void initToken() {
    }

    public static boolean isLogin() {
        return false;
    }
}
