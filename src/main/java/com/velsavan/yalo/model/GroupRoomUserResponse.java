/*
 * Group room member with head, name, gender and aid, plus is_manager and is_block read into
 * isManager and isBlock. Each getter and setter only reads or writes its public field, so direct
 * field access gives the same values.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

public class GroupRoomUserResponse {

    public String head;
    public String name;
    public int gender;
    /**
     * Kept as the int that was sent, not converted to a boolean.
     */
    @SerializedName("is_manager")
    public int isManager;
    @SerializedName("is_block")
    public int isBlock;
    public String aid;

    public String getHead() {
        return head;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public int getIsManager() {
        return isManager;
    }

    public int getIsBlock() {
        return isBlock;
    }

    public String getAid() {
        return aid;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public void setIsBlock(int isBlock) {
        this.isBlock = isBlock;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
