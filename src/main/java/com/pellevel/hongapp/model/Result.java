package com.pellevel.hongapp.model;

import com.pellevel.hongapp.common.ErrorCode;

/**
 * The backend's envelope: {"code":1,"msg":"...","data":...}. Code 1 is success; any other code is
 * an error whose msg the screens show.
 */
public class Result<T> {
    public int code;
    public String msg;
    public T data;

    public Result() {
    }

    public Result(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == ErrorCode.NONE_ERROR.getCode();
    }
}
