/*
 * Generic wrapper pairing a payload with a Status, an integer code and a message, built through
 * the success, error and loading factories. Factories without an explicit message look the code up
 * in ErrorCode to fill the message, while the three-argument error takes the caller's text
 * instead. Equality and hashing consider status, message and data only, so two results differing
 * just in code compare equal.
 */
package com.pellevel.hongapp.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellevel.hongapp.common.ErrorCode;

public class Resource<T> {
    @NonNull
    public final Status status;

    @Nullable
    public final T data;

    public final int code;

    @Nullable
    public final String message;
    /**
     * msg always holds the same text as message, because both constructors assign the two
     * together.
     */
    @Nullable
    public final String msg;

    public Resource(@NonNull Status status, @Nullable T data, @Nullable int code) {
        this.status = status;
        this.data = data;
        this.code = code;
        // Message text comes from ErrorCode's entry for this code rather than from the caller.
        this.message = ErrorCode.fromCode(code).getMessage();
        this.msg = ErrorCode.fromCode(code).getMessage();
    }

    public Resource(@NonNull Status status, @Nullable T data, @Nullable int code,
                    @Nullable String message) {
        this.status = status;
        this.data = data;
        this.code = code;
        this.message = message;
        this.msg = message;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        // Success and loading both carry ErrorCode.NONE_ERROR's code, so the code alone does not
        // tell them apart; check status.
        return new Resource<>(Status.SUCCESS, data, ErrorCode.NONE_ERROR.getCode());
    }

    public static <T> Resource<T> error(int errorCode, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, errorCode);
    }

    public static <T> Resource<T> error(int errorCode, @Nullable T data, String msg) {
        return new Resource<>(Status.ERROR, data, errorCode,msg);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, ErrorCode.NONE_ERROR.getCode());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Resource<?> resource = (Resource<?>) o;

        // code is not compared here, matching hashCode below, which keeps the hashes of equal
        // objects equal.
        if (status != resource.status) return false;
        //noinspection SimplifiableIfStatement
        if (message != null ? !message.equals(resource.message) : resource.message != null)
            return false;
        return data != null ? data.equals(resource.data) : resource.data == null;
    }

    @Override
    public int hashCode() {
        int result = status.hashCode();
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", code=" + code +
                ", data=" + data +
                '}';
    }
}
