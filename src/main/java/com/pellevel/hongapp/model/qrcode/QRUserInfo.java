package com.pellevel.hongapp.model.qrcode;

/**
 * A result type QRCodeResult may hold; nothing reads a field of it.
 */
public class QRUserInfo {
}
