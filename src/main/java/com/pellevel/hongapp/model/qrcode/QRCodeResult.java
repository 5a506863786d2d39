/*
 * Pairs a QRCodeType with an untyped result; the typed getters cast the result when it is the
 * matching class and return null otherwise, so the type field is never consulted.
 */
package com.pellevel.hongapp.model.qrcode;

public class QRCodeResult {
    private QRCodeType type;
    private Object result;

    public QRCodeResult(QRCodeType type, Object result) {
        this.type = type;
        this.result = result;
    }

    public QRCodeType getType() {
        return type;
    }

    public QRGroupInfo getGroupInfoResult() {
        if (result instanceof QRGroupInfo)
            return (QRGroupInfo) result;
        else return null;
    }

    public QRUserInfo getUserInfoResult() {
        if (result instanceof QRUserInfo)
            return (QRUserInfo) result;
        else return null;
    }

    public Object getResult() {
        return result;
    }
}
