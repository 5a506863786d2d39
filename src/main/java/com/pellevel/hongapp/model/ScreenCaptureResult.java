/*
 * Holds one integer status from a screen capture response, 0 if never set.
 */
package com.pellevel.hongapp.model;

public class ScreenCaptureResult {

    /**
     * status : 200
     */

    public int status;
}
