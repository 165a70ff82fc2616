package com.unity3d.playeridentity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Signin With Apple is a class that is used to sign in to an apple account.
 * The Class is made up of
 *  - Callbacks: instance of the interface that is used as a callback when the sign in returns.
 *  - State: the custom scheme URI that is sent as the state parameter of the request.
 *  - mCustomTabIntent: A CustomTabsIntent that is used to navigate to the Apple Account web page.
 *
 * Set up:
 * Create inline callback, @see SignInWithAppleCallbacks.
 * call the static login method with the activity and the callback.
 */
public class SignInWithApple {
    /**
     * Static so the separate callback activity can reach the caller's callbacks; each login call
     * replaces those of the previous one.
     */
    public static SignInWithAppleCallbacks mCallbacks;
    public static CustomTabsIntent mCustomTabsIntent;
    public static String mState;
    /**
     * Login allows the activity and callback to be passed in. This allows the Custom Tabs to be created
     * through the SignInWithApple Library
     */
    public static void login(final Activity activity, final String appID, final String customSchemeUri, final String redirectUri, final SignInWithAppleCallbacks callbacks) {
        // Setup and the Custom Tab launch run on the UI thread, so login returns before the page
        // opens.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                mCallbacks = callbacks;
                // The same custom scheme URI is stored here and sent below as the state parameter.
                mState = customSchemeUri;
                String signInWithAppleURI = "https://appleid.apple.com/auth/authorize?";

                signInWithAppleURI += "response_type=code";
                signInWithAppleURI += "&response_mode=form_post";
                signInWithAppleURI += "&v=1.1.6";
                signInWithAppleURI += "&state=" + Uri.encode(customSchemeUri, "UTF-8");
                signInWithAppleURI += "&client_id=" + Uri.encode(appID, "UTF-8");
                signInWithAppleURI += "&redirect_uri=" + Uri.encode(redirectUri, "UTF-8");
                signInWithAppleURI += "&scope=" + Uri.encode("name email", "UTF-8");
                mCustomTabsIntent = new CustomTabsIntent.Builder().build();
                // setFlags replaces every existing flag, so it must come before CLEAR_TOP is
                // added.
                mCustomTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                mCustomTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mCustomTabsIntent.launchUrl(activity,Uri.parse(signInWithAppleURI));

            }
        });


    }

}
