/*
 * Plain serializable holder for one member; FamilyDBHelper stores and restores every field except
 * select, and the tree view reads them to place, label and colour boxes.
 */
package com.pellevel.hongapp.familytree.model;

import java.io.Serializable;

/**
 * One member of a family tree as family_member_list answers it, with the ids of the members it is
 * linked to ("" or null when there is none).
 */
public class FamilyBean implements Serializable {
    private String memberId;
    private String memberName;
    private String fatherId;
    private String motherId;
    private String spouseId;
    /**
     * The tree view fills boxes for 1 and 2 with different colours and any other value with a
     * neutral one.
     */
    private int sex;
    private String avatar;
    /**
     * 1 marks the member as dead; the tree view then uses a background that takes precedence over
     * the one chosen by sex.
     */
    private int is_die;
    private String birthday;
    /**
     * Transient, so it is lost on serialization and never stored by FamilyDBHelper; drawFamilyTree
     * sets it on the centre member, and with no listener a click on a marked member does not
     * redraw.
     */
    private transient boolean select;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public String getMotherId() {
        return motherId;
    }

    public void setMotherId(String motherId) {
        this.motherId = motherId;
    }

    public String getSpouseId() {
        return spouseId;
    }

    public void setSpouseId(String spouseId) {
        this.spouseId = spouseId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsDie() {
        return is_die;
    }

    public void setIsDie(int isDie) {
        this.is_die = isDie;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
