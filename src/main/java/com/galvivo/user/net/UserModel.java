/*
 * Gson target for the user reply, holding user, userDetail and account. The static account() looks
 * up the current model through UserProvider and returns its account only while the user is logged
 * in. User and UserDetail expose getters only, while Account uses public fields.
 */
package com.galvivo.user.net;

/**
 * 用户信息：user + userDetail
 */
public class UserModel {
    private User user;
    private UserDetail userDetail;
    private Account account;

    /** 登录用户的账户信息（未登录为 null） */
    public static Account account() {
        UserModel model = com.galvivo.user.UserProvider.getInstance().getUserInfo();
        // Also null when the stored reply had no account field.
        return model == null || !com.galvivo.user.UserProvider.getInstance().isLogin() ? null : model.account;
    }

    /** 账户：金币、签到、会员、今日剩余播放/下载次数（小于 0 为不限） */
    public static class Account {
        /**
         * Account fields are public and are filled straight from the parsed reply.
         */
        public long balance;
        public int signReward;
        public boolean signedToday;
        public boolean member;
        public int playLimit;
        public int downloadLimit;
    }

    /**
     * May be null when the reply lacked the field; UserProvider.getUser wraps this with an empty
     * fallback.
     */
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
