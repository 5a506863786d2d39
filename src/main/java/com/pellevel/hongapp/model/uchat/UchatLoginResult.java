package com.pellevel.hongapp.model.uchat;

/**
 * Named by a service interface the app does not call; no field of it is read.
 */
public class UchatLoginResult {
}
