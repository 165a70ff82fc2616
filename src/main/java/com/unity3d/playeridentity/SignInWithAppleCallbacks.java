/*
 * Callback contract through which the redirect activity hands back the parsed sign-in result.
 */
package com.unity3d.playeridentity;

public interface SignInWithAppleCallbacks {
    public void loginCallback(SignInWithAppleResult data);
}
