/*
 * Wraps a list of SurnameHomeZiBeiZiPai entries under a list field.
 */
package com.pellevel.hongapp.model.surname;

import java.util.List;

public class SurnameHomeZiBeiZiPaiData {
    public  List<SurnameHomeZiBeiZiPai> list;
}
