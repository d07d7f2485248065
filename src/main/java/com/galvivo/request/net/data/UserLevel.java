/*
 * Holds one user level with its name, description and invite threshold. The empty constructor
 * serves Gson, and the four-argument one builds levels in code.
 */
package com.galvivo.request.net.data;

/**
 * 用户等级（远程配置 config.user.levels 的一项）：邀请人数达到 invites 升到 level
 */
public class UserLevel {
    private int level;
    private String name;
    private String des;
    private int invites;

    public UserLevel() {
    }

    public UserLevel(int level, String name, String des, int invites) {
        this.level = level;
        this.name = name;
        this.des = des;
        this.invites = invites;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public int getInvites() {
        return invites;
    }
}
