/*
 * Holds only an integer clearStatus, which defaults to 0 when never set.
 */
package com.pellevel.hongapp.model;

public class GroupRegularClearResult {

    /**
     * clearStatus : 0
     */

    public int clearStatus;
}
