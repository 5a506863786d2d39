/*
 * Holds just the id returned for a registration; it stays null if never set.
 */
package com.pellevel.hongapp.model;

public class RegisterResult {

    /**
     * id : 814abb1f-a303-4143-8289-1093f6872c93
     */

    public String id;
}
