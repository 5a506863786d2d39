/*
 * Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq): a sharing service that is not
 * available here.
 */
package cn.sharesdk.tencent.qq;

/** The QQ platform's name, for OnekeyShare.setPlatform. */
public class QQ {
    public static final String NAME = "QQ";
}
