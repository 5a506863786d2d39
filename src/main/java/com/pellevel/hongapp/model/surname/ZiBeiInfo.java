/*
 * Serializable holder of ids, a name and an int characters; no serialVersionUID is declared, so
 * field changes break older serialized copies.
 */
package com.pellevel.hongapp.model.surname;

import java.io.Serializable;

public class ZiBeiInfo implements Serializable {
    public String fid;
    public int characters;
    public String id;
    public String uid;
    public String name;
}
