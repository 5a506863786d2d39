/*
 * Holds version, url and update flags; must_update and up_state are Strings, so checking them
 * means comparing text, not booleans.
 */
package com.pellevel.hongapp.model.uchatapp;

public class ChatVersionResult {

    public String version;
    public String url;
    public String must_update;
    public String up_state;
    public String up_content;

}
