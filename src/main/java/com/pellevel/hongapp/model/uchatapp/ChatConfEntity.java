/*
 * Holds an id, name and ratio as Strings; toString prints all three quoted, a null one as 'null'.
 */
package com.pellevel.hongapp.model.uchatapp;

public class ChatConfEntity  {

    public String id;
    public String name;
    public String ratio;

    @Override
    public String toString() {
        return "ChatConfEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", ratio='" + ratio + '\'' +
                '}';
    }
}
