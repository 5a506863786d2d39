package com.pellevel.hongapp.model;

/**
 * Named by a service interface the app does not call; no field of it is read.
 */
public class VersionInfo {
}
