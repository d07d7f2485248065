package com.galvivo.user.net;

/**
 * 用户信息：user + userDetail
 */
public class UserModel {
    private User user;
    private UserDetail userDetail;

    public User getUser() {
        return user;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public static class User {
        private long id;
        private long userId;
        private String username;
        private String nickname;
        private String name;
        private int level;

        public long getId() {
            return id;
        }

        public long getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }
    }

    public static class UserDetail {
        private String avatar;
        private String inviteCode;

        public String getAvatar() {
            return avatar;
        }

        public String getInviteCode() {
            return inviteCode;
        }
    }
}
