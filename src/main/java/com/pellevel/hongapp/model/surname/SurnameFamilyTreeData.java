/*
 * Wraps a list of FamilyBean records from the family tree model under data.
 */
package com.pellevel.hongapp.model.surname;

import com.pellevel.hongapp.familytree.model.FamilyBean;

import java.util.List;

public class SurnameFamilyTreeData {
    public List<FamilyBean> data;
}
