/*
 * Checks the round trip of Sign in with Apple under Robolectric. Login must open Apple's authorize
 * URL and keep the callbacks and state in static fields on SignInWithApple. A custom-scheme link
 * must then reach SignInWithAppleIntentFilter, which hands code, email and name to those
 * callbacks, reorders the game to the front and finishes. Because the callbacks are static, a test
 * that needs no login must clear them first.
 */
package com.unity3d.playeridentity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInWithAppleTest {
    static final String SCHEME_URI = "playeridentity://signin";
    SignInWithAppleResult result;
    /**
     * The callback only stores what it receives, so result stays null when it is never called.
     */
    SignInWithAppleCallbacks callbacks = data -> result = data;

    public static class GameActivity extends Activity {}

    @Test
    public void startSignIn() {
        Intent tab = shadowOf(login()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // The state parameter is the encoded custom scheme URI, and the spaces in "app id" and in
        // the scope are encoded as %20.
        assertEquals("https://appleid.apple.com/auth/authorize?response_type=code&response_mode=form_post&v=1.1.6"
                + "&state=playeridentity%3A%2F%2Fsignin&client_id=app%20id&redirect_uri=https%3A%2F%2Fx.io%2Fr"
                + "&scope=name%20email", tab.getDataString());
        // The tab is kept out of history and clears activities above it.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP, tab.getFlags());
        assertSame(callbacks, SignInWithApple.mCallbacks);
        assertEquals(SCHEME_URI, SignInWithApple.mState);
    }

    @Test
    public void returnFromSignIn() {
        Activity game = login();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME_URI + "?code=c1&email=jo%40x.io&name=Jo%20Doe"));
        assertEquals(SignInWithAppleIntentFilter.class.getName(), game.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SignInWithAppleIntentFilter back = Robolectric.buildActivity(SignInWithAppleIntentFilter.class, link).create().get();
        assertEquals("c1", result.code);
        assertEquals("jo@x.io", result.email);
        assertEquals("Jo Doe", result.displayName);
        Intent front = shadowOf(back).getNextStartedActivity();
        assertEquals(game.getComponentName(), front.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, front.getFlags());
        assertTrue(back.isFinishing());
    }

    @Test
    public void linkWithoutLoginOrWithOnlyCode() {
        // Clears callbacks left by an earlier login; a link arriving then starts nothing and
        // delivers no result.
        SignInWithApple.mCallbacks = null;
        assertNull(shadowOf(open("?code=c1")).getNextStartedActivity());
        assertNull(result);

        // With only a code in the link, email and displayName come back null.
        login();
        open("?code=c2");
        assertEquals("c2", result.code);
        assertNull(result.email);
        assertNull(result.displayName);
    }

    Activity login() {
        Activity game = startGame();
        SignInWithApple.login(game, "app id", SCHEME_URI, "https://x.io/r", callbacks);
        return game;
    }

    static SignInWithAppleIntentFilter open(String query) {
        return Robolectric.buildActivity(SignInWithAppleIntentFilter.class, new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME_URI + query))).create().get();
    }

    static Activity startGame() {
        // setup() takes the game through create, start and resume.
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers the game as the launcher activity, the component the return link is expected
        // to bring to the front.
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(game.getComponentName(), launcher);
        return game;
    }
}
