/*
 * Pairs a domain string with a list of JiazuHome entries.
 */
package com.pellevel.hongapp.model.surname;

import java.util.List;

public class JiazuHomeData {
    public String domain;
    public List<JiazuHome> family_list;
}
