package com.pellevel.hongapp.common;

/**
 * The backend's result codes, and the ones the client gives to failures that never reached it.
 */
public enum ErrorCode {
    NONE_ERROR(1, "成功"),
    API_ERROR(0, "请求失败"),
    NOT_LOGIN(401, "请先登录"),
    NETWORK_ERROR(-1, "网络不给力，请检查网络"),
    UNKNOWN_ERROR(-2, "未知错误");

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Never null: a code this app does not know is an unknown error.
     */
    public static ErrorCode fromCode(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return UNKNOWN_ERROR;
    }
}
