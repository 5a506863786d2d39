/*
 * Holds an invite_code together with link, image and text Strings: go_url, qrcode_url, small_pic,
 * title, description and domain.
 */
package com.pellevel.hongapp.model.surname;

public class SurnameYaoQing {
    public String invite_code;
    public String go_url;
    public String description;
    public String domain;
    public String qrcode_url;
    public String small_pic;
    public String title;
}
