/*
 * Wraps a list of SurnameCemetery entries under a data field.
 */
package com.pellevel.hongapp.model.surname;

import java.util.List;

public class SurnameCemeteryData {
    public List<SurnameCemetery> data;
}
