/*
 * Opens the bind dialog from Mine's head, then feeds the login screen the result the SDK would
 * deliver. For Google that is a direct onActivityResult call carrying a sign-in account; for
 * Facebook it is a current access token set before the tap. The outcome is read from the sticky
 * ThirdAccountBindEvent and from the server snapshot. The current Facebook token is process-wide,
 * so the @After method clears it after each test.
 */
package cn.brirelin.pubstar.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import cn.brirelin.pubstar.data.event.ThirdAccountBindEvent;
import cn.brirelin.pubstar.ui.activity.GoogleLoginActivity;
import cn.brirelin.pubstar.ui.activity.MainActivity;
import start.AppDriver;
import start.StandInRule;

/**
 * Binding from Mine's head: the dialog opens the Google or Facebook login screen, which hands the
 * sign-in it gets from the SDK to the backend and announces the binding. Sign-in itself can't reach
 * Google or Facebook here: the tests give the app the SDK's result as it receives it.
 */
@RunWith(RobolectricTestRunner.class)
public class BindAccountDialogTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Shared opening for both tests; the assert stops a test early if the head opens anything
     * other than the bind dialog.
     */
    private AppDriver bindDialog() {
        AppDriver d = AppDriver.launchToHome();
        d.tap("Me");
        d.tap("tv_head");
        assertTrue(d.dialog() instanceof BindAccountDialog);
        return d;
    }

    /**
     * Removing the sticky event while reading it keeps it from being seen by a later read. If
     * nothing was posted it returns null, and the getters that follow fail.
     */
    private static ThirdAccountBindEvent bindEvent() {
        return EventBus.getDefault().removeStickyEvent(ThirdAccountBindEvent.class);
    }

    @Test
    public void aGoogleSignInResultIsBound() throws Exception {
        AppDriver d = bindDialog();
        d.tap("iv_google");
        // The activity is kept in a variable because the SDK's result is delivered by calling this
        // exact instance.
        Activity login = d.top();
        assertTrue(login instanceof GoogleLoginActivity);

        // The account is built from JSON through the SDK's zab method; its serverAuthCode is what
        // the app must send on as the token.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"1001\",\"email\":\"player@example.com\","
                + "\"serverAuthCode\":\"4/auth-code\",\"expirationTime\":\"4102444800\",\"obfuscatedIdentifier\":\"1001\",\"grantedScopes\":[]}");
        // onActivityResult is not public, so it is called by reflection. ClassParameter pins each
        // argument's type so the method with this signature is the one found.
        ReflectionHelpers.callInstanceMethod(login, "onActivityResult", ClassParameter.from(int.class, 0x102),
                ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, new Intent().putExtra("googleSignInAccount", account)));
        // Gives the backend call, the event post and the login screen's finish time to run before
        // anything is checked.
        d.settle(800);

        ThirdAccountBindEvent event = bindEvent();
        assertEquals(ThirdAccountBindEvent.GOOGLE, event.getThirdAccountPlatform());
        assertEquals("4/auth-code", event.getAccountToken());
        assertTrue(d.top() instanceof MainActivity);
    }

    /**
     * Runs after every test. The guard keeps a run that never initialized the SDK from calling
     * into it.
     */
    @After
    public void forgetTheFacebookToken() {
        if (FacebookSdk.isInitialized()) {
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Test
    public void aFacebookTokenIsBoundAndTheHeadNoLongerOffersBinding() {
        AppDriver d = bindDialog();
        // With a token already current, the Facebook button has a signed-in user and binds on the
        // tap itself, with no login flow in between.
        AccessToken.setCurrentAccessToken(new AccessToken("EAAB-token", FacebookSdk.getApplicationId(), "1001",
                null, null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null));
        d.tap("iv_facebook");

        assertEquals(ThirdAccountBindEvent.FACEBOOK, bindEvent().getThirdAccountPlatform());
        assertEquals(1, standIn.server().snapshot().getAsJsonObject("user").get("isBindingFacebook").getAsInt());
        assertTrue(d.top() instanceof MainActivity);
        // Once bound, tapping the head must open no dialog, so binding is not offered again.
        d.tap("tv_head");
        assertNull(d.dialog());
    }
}
