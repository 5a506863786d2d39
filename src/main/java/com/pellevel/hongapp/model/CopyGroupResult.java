/*
 * Holds a group id plus a list of per-member outcomes, each an AddMemberResult carrying that
 * member's id and status.
 */
package com.pellevel.hongapp.model;

import java.util.List;

public class CopyGroupResult {

    /**
     * id : "8680403c-4fa9-49b5-b6d8-2a2429d7e9e9"
     * userStatus: [{"id":"b7b860b9-af14-4035-886f-aa117fa4e5c2","status":0},{"id":"73413d78-63ce-4260-86e9-3f6dd19e4195","status":0}]
     */

    public String id;
    public List<AddMemberResult> userStatus;
}
