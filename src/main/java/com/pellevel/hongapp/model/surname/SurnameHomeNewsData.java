/*
 * Wraps a list of SurnameHomeNews items under a list field.
 */
package com.pellevel.hongapp.model.surname;

import java.util.List;

public class SurnameHomeNewsData {
    public List<SurnameHomeNews> list;
}
