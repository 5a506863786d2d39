/*
 * Holds a user's profile, login token and account figures as public fields, with a toString that
 * prints a chosen subset of them.
 */
package com.pellevel.hongapp.model.surname;

public class SurnameUserInfo {

    public String id;
    public String username;
    public String turename;
    public String pay_password;
    public String nickname;
    public String mobile;
    public String avatar;
    /**
     * An int, so it reads 0 when unset, yet toString prints it inside quotes like the String
     * fields.
     */
    public int gender;
    public String money;
    public String birthday;
    public String profession;
    public String score;
    public String token;
    public String expires_in;

    /**
     * A boxed Integer, unlike gender, so an unset value stays null rather than 0, and toString
     * prints it unquoted.
     */
    public Integer authentication_status;

    public String expiretime;
    public String user_id;
    public String createtime;

    @Override
    public String toString() {
        // Built by concatenation; pay_password and birthday are left out, and a null String field
        // appears as 'null' within quotes, e.g. nickname='null'.
        return "SurnameUserInfo{" +
                "id='" + id + '\'' +
                ", username='" + username + '\'' +
                ", turename='" + turename + '\'' +
                ", nickname='" + nickname + '\'' +
                ", mobile='" + mobile + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender='" + gender + '\'' +
                ", profession='" + profession + '\'' +
                ", money='" + money + '\'' +
                ", score='" + score + '\'' +
                ", authentication_status=" + authentication_status +
                ", token='" + token + '\'' +
                ", user_id='" + user_id + '\'' +
                ", createtime='" + createtime + '\'' +
                ", expiretime='" + expiretime + '\'' +
                ", expires_in='" + expires_in + '\'' +
                '}';
    }
}
