/*
 * Holds price, uuid, content, imgurl and token, all as Strings.
 */
package com.pellevel.hongapp.model.unlock;

public class UnLockLogConfResult {
    public String price;
    public String uuid;
    public String content;
    public String imgurl;


    public String token;
}
