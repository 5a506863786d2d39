/*
 * Declares the app's package-scoped permission names as string constants, grouped in a nested
 * permission class for reference.
 */
package com.pellevel.hongapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.pellevel.hongapp.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.pellevel.hongapp.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.pellevel.hongapp.permission.MIPUSH_RECEIVE";
  }
}
