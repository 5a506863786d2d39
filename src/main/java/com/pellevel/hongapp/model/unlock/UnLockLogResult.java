/*
 * Holds a quantity, add_time and token as Strings with an int status that reads 0 until set.
 */
package com.pellevel.hongapp.model.unlock;

public class UnLockLogResult {
    public String quantity;
    public String add_time;
    public int status;

    public String token;
}
