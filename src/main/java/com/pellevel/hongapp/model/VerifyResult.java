/*
 * Carries a single verification token string, null until assigned.
 */
package com.pellevel.hongapp.model;

public class VerifyResult {

    public String verification_token;
}
