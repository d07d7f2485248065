/*
 * Wraps the user object read from the JSON field "user".
 */
package app.user;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息包装对象
 */
public class UserHolder {
    public static class User {
    }

    @SerializedName("user")
    private User user;

    public User getUser() {
        return user;
    }
}
