package com.pellevel.hongapp.model.qrcode;

/**
 * Stored next to the result object in QRCodeResult and never checked against its class.
 */
public enum QRCodeType {
    GROUP_INFO,  //展示群信息的跳转
    USER_INFO,   //展示我个人的二维码信息的跳转
    OTHER        //展示其他个人的二维码信息
}
