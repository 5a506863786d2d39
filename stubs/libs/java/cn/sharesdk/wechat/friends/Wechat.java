/*
 * Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends): a sharing service that is
 * not available here.
 */
package cn.sharesdk.wechat.friends;

/** The WeChat platform's name, for OnekeyShare.setPlatform. */
public class Wechat {
    public static final String NAME = "Wechat";
}
