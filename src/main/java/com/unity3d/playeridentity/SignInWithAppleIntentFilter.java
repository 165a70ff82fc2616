package com.unity3d.playeridentity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * The Activity that is then specified in the Android Manifest.
 * This activity class is used via custom tabs when the user is going to sign into their account through a website
 * and a callback returns the information to the activity, onCreate.
 *
 */
public class SignInWithAppleIntentFilter extends Activity{

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback intent carries the redirect URI with the sign in result.
        Intent callbackIntent = getIntent();
        Uri data = callbackIntent.getData();

        String code = data.getQueryParameter("code");
        String email = data.getQueryParameter("email");
        String name = data.getQueryParameter("name");
        // Without registered callbacks the result is dropped, the app is not brought forward, and
        // this activity stays open.
        if(SignInWithApple.mCallbacks != null) {
            SignInWithAppleResult result = new SignInWithAppleResult();
            // A missing query parameter leaves the matching result field null.
            if(code != null) {
                result.code = code;
            }
            if(email != null) {
                result.email = email;
            }
            if(name != null) {
                result.displayName = name;
            }
            SignInWithApple.mCallbacks.loginCallback(result);
            Context ctx = this.getApplicationContext();
            PackageManager pm = ctx.getPackageManager();
            // REORDER_TO_FRONT brings an existing launcher activity forward instead of starting a
            // new one before this activity finishes.
            Intent startActivityIntent = pm.getLaunchIntentForPackage(ctx.getPackageName());
            startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(startActivityIntent);
            this.finish();
        }


    }
}
