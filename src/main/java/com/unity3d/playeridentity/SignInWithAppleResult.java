/*
 * Holds the values read from the sign-in redirect URI; any field not set stays null.
 */
package com.unity3d.playeridentity;

public class SignInWithAppleResult {
    public String code;
    public String email;
    public String displayName;
    public String accountName;
    public String error;
}
