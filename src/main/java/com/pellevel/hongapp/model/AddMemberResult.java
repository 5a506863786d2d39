/*
 * Plain holder for a member id and an integer status, used as the element type of userStatus
 * lists.
 */
package com.pellevel.hongapp.model;

public class AddMemberResult {

    /**
     * id : b7b860b9-af14-4035-886f-aa117fa4e5c2
     * status : 0
     */

    public String id;
    public int status;
}
