/*
 * Pairs the wrapped family tree list with the current member's id string.
 */
package com.pellevel.hongapp.model.surname;

public class SurnameFamilyTreeDataData {
    /**
     * data : []
     * current_memberId : ddbd1abe244503cac083e94a88a1f497
     */

    public SurnameFamilyTreeData data;
    public String current_memberId;
}
