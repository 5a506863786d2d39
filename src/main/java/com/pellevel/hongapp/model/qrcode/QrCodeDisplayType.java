/*
 * Chooses whether a group's or a person's QR code is displayed.
 */
package com.pellevel.hongapp.model.qrcode;

public enum QrCodeDisplayType{
    GROUP,    //展示群的二维码信息
    PRIVATE   //展示个人的二维码信息
}
