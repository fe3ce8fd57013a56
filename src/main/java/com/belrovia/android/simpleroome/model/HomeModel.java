/*
 * Describes one home; being Serializable, it can be put whole into an Intent or Bundle. The three
 * setters let a screen change name, type or role in place, while id, creator and member count are
 * only read.
 */
package com.belrovia.android.simpleroome.model;

import java.io.Serializable;

/**
 * One home of the user, as in the home list.
 */
public class HomeModel implements Serializable {
    private long id;
    private String homeName;
    private int homeType; // 0 家庭，1 办公室
    private long userId; // 创建者
    private int userRole; // 当前用户的角色：0 管理员
    private int homeUserConut; // 成员数

    public long getId() {
        return id;
    }

    public String getHomeName() {
        return homeName;
    }

    public int getHomeType() {
        return homeType;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserRole() {
        return userRole;
    }

    public int getHomeUserConut() {
        return homeUserConut;
    }

    /**
     * Changes only this object; nothing here sends the new name to the server.
     */
    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }
}
