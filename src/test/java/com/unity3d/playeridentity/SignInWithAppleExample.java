/*
 * Runs a sign-in by hand against real values taken from system properties: it starts the test
 * game, calls SignInWithApple.login, and prints the Custom Tab URL that would open. It then builds
 * the return link the browser would follow, starts whichever activity the package manager resolves
 * for it, and prints the activity that handler brings to the front.
 */
package com.unity3d.playeridentity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Stands in for the game (Unity) and the browser with Apple's sign-in page, which are not rebuilt. */
@RunWith(RobolectricTestRunner.class)
public class SignInWithAppleExample {
    @Test
    public void signIn() throws Exception {
        Activity game = SignInWithAppleTest.startGame();
        // Without a customSchemeUri property, the scheme used in the unit tests is used.
        SignInWithApple.login(game, System.getProperty("appId"), System.getProperty("customSchemeUri", SignInWithAppleTest.SCHEME_URI),
                System.getProperty("redirectUri"), data -> System.out.println("code=" + data.code + " email=" + data.email + " displayName=" + data.displayName));
        Uri url = shadowOf(game).getNextStartedActivity().getData();
        System.out.println("Custom Tab opened " + url);
        // The state parameter carries the custom scheme URI back, so it is the base of the return
        // link; code, email and name are appended only when set.
        Uri.Builder link = Uri.parse(url.getQueryParameter("state")).buildUpon();
        for (String name : new String[] {"code", "email", "name"}) {
            if (System.getProperty(name) != null) {
                link.appendQueryParameter(name, System.getProperty(name));
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, link.build());
        // The handler is found through the package manager rather than named, so the manifest's
        // intent filter is what gets exercised.
        String activity = game.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity back = Robolectric.buildActivity(Class.forName(activity).asSubclass(Activity.class), intent).create().get();
        System.out.println("brought to the front: " + shadowOf(back).getNextStartedActivity().getComponent().getClassName());
    }
}
