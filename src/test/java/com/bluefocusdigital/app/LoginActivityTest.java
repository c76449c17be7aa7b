/*
 * Robolectric tests for logging in and for the two login gates, using the base class's logIn and
 * await helpers. A correct login must finish the activity, save the session and broadcast a state
 * change; a wrong or empty one leaves the activity open with a toast. The gate tests press the
 * dialog's login button and check that the waiting target is started after login.
 */
package com.bluefocusdigital.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.www_xaent_com.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ActivityLoginGate;
import unnamed.ContextLoginGate;
import unnamed.JsonFields;
import unnamed.PermissionConfig;
import unnamed.SessionManager;
import unnamed.SiteTestCase;

/**
 * Login, and the gates that ask for it before a screen that needs it.
 */
public class LoginActivityTest extends SiteTestCase {

    @Test
    public void loginSavesTheSession() throws Exception {
        LoginActivity activity = logIn(new Intent(), "alice", "alice123");
        await(activity::isFinishing);
        SessionManager session = SessionManager.getInstance(activity);
        assertTrue(session.isLoggedIn());
        assertEquals("alice", session.getUser(2).username);
        // The first broadcast sent must be the login state change, so any earlier broadcast fails
        // this check.
        assertEquals("com.bfd.app.action.loginstatechanged", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        LoginActivity activity = logIn(new Intent(), "alice", "nope");
        // Waits on the toast instead of finishing, since a failed login keeps the activity open.
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(SessionManager.getInstance(activity).isLoggedIn());
    }

    @Test
    public void emptyFieldsSendNothing() throws Exception {
        // An empty password must be refused before any request, so the toast is checked at once,
        // with no await.
        LoginActivity activity = logIn(new Intent(), "alice", "");
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        // The pause gives a wrongly sent request time to finish the activity before the check.
        Thread.sleep(200);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void gateForResultReplaysTheTargetAfterLogin() throws Exception {
        Activity asking = Robolectric.buildActivity(Activity.class).setup().get();
        Intent target = new Intent(asking, UserSpaceActivity.class);
        // Without a session the gate must show the login dialog and start nothing yet.
        new ActivityLoginGate(asking).startForResultWithLogin(target, 7, 1);
        assertNull(shadowOf(asking).getNextStartedActivity());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper's posted work so the start made by the click is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult login = shadowOf(asking).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login start carries the gate's request code 7, so the result can reach the asking
        // activity.
        assertEquals(7, login.requestCode);

        LoginActivity activity = logIn(login.intent, "bob", "bob123");
        await(activity::isFinishing);
        Intent replayed = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserSpaceActivity.class.getName(), replayed.getComponent().getClassName());
        // The forward-result flag sends the target's result back to the asking activity rather
        // than to LoginActivity.
        assertTrue((replayed.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // The replay clears the pending redirect, so a later login replays nothing.
        assertNull(JsonFields.getLoginState().pendingRedirect);

        // Now logged in, the gate starts the target at once.
        new ActivityLoginGate(asking).startForResultWithLogin(target, 8, 1);
        assertEquals(8, shadowOf(asking).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void plainGateReplaysAStartAfterLogin() throws Exception {
        Intent target = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        // The application context is not an activity, so the dialog starts login with a plain
        // start and a new-task flag instead of for a result.
        new ContextLoginGate(RuntimeEnvironment.getApplication()).startWithLogin(target, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity activity = logIn(login, "bob", "bob123");
        await(activity::isFinishing);
        Intent replayed = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), replayed.getComponent().getClassName());
        // A plain start has no result to forward, so the flag must be absent.
        assertEquals(0, replayed.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        // The same value the gate was given no longer needs login once a session exists.
        assertFalse(PermissionConfig.getInstance(activity).needsLogin(1));
    }
}
