/*
 * Resource's factories choose SUCCESS, ERROR or LOADING; LOADINGS is never picked by them.
 */
package com.pellevel.hongapp.model;

public enum Status {
    LOADINGS,
    SUCCESS,
    ERROR,
    LOADING
}
