/*
 * Robolectric tests of sign-in against the stub server that ServerTest provides. Each test starts
 * from the intent WelcomeActivity started in setup and relaunches LoginHomeActivity with the terms
 * flag already written. It then presses a provider button or dialog control, or pre-signs a
 * Firebase user. Afterwards it checks the next started intent, the session and uuid saved in
 * prefs, and the server's account table. answerSignIn joins a provider button to the app's next
 * step by handing the sign-in intent back as the result. Prefs must be written before each launch,
 * because the activity reads them as it is created.
 */
package com.ralmedex.chahotvest.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.ServerTest;
import com.ralmedex.chahotvest.ui.activity.EditBaseInfoActivity;
import com.ralmedex.chahotvest.ui.activity.LoginHomeActivity;
import com.ralmedex.chahotvest.ui.activity.MainActivity;
import com.ralmedex.chahotvest.ui.activity.TermsActivity;
import com.ralmedex.chahotvest.ui.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** J10 terms dialog (J78: the terms page it opens), J11 Google, J12 Facebook, J13 sign-in again with the Firebase user still there, J20 forced logout. */
public class SignInTest extends ServerTest {

    /**
     * Intent that WelcomeActivity started for the login screen; every loginHome call launches a
     * new activity from this same intent.
     */
    private Intent loginHome;

    /** A logged-out start as Android runs it: WelcomeActivity stores the server's config and opens the login screen. */
    @Before
    public void startLoggedOut() {
        // The storage permissions are granted before WelcomeActivity is built, so its setup runs
        // with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        loginHome = nextStarted();
    }

    /**
     * The terms flag is written before launching because the activity checks it on creation; the
     * last assertion of the terms test shows that with true no dialog is attached.
     */
    private LoginHomeActivity loginHome(boolean termsAccepted) {
        prefs().edit().putBoolean("perosnalRuleTips", termsAccepted).apply();
        return launch(loginHome, LoginHomeActivity.class);
    }

    /**
     * Linear scan of the server's accounts; gives the first account whose email matches, or null
     * if none does.
     */
    private static StubServer.Account accountOf(String email) {
        return server.accounts.values().stream().filter(a -> email.equals(a.email)).findFirst().orElse(null);
    }

    /** The activity gets back the sign-in screen's own intent as its result, as the stand-ins describe. */
    private static Intent answerSignIn(Activity activity) {
        Intent signIn = nextStarted();
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, signIn);
        return nextStarted();
    }

    @Test
    public void termsDialogOpensTheTermsAndDisagreeClosesLoginAgreeIsKept() {
        // With the flag false the terms dialog is shown on launch.
        LoginHomeActivity first = loginHome(false);
        DialogFragment dialog = (DialogFragment) first.getSupportFragmentManager().findFragmentByTag("PersonalInformationTipsDialog");
        TextView rule = dialog.getDialog().findViewById(R.id.personalRule);
        Spanned text = (Spanned) rule.getText();
        assertEquals("Welcome. Please read our User Agreement and Privacy Policy before you use the app.", text.toString());
        // The first clickable span in the sentence is expected to open the terms screen.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(rule);
        Intent terms = nextStarted();
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        WebView page = launch(terms, TermsActivity.class).findViewById(R.id.web_privacy);
        // The terms page is loaded from the server's base address, so it follows whatever base the
        // test server has.
        assertEquals(server.base() + "/local/terms.html", shadowOf(page).getLastLoadedUrl());

        // Disagreeing finishes the login activity without storing acceptance, so the next launch
        // with false shows the dialog again.
        dialog.getDialog().findViewById(R.id.disagree).performClick();
        assertTrue(first.isFinishing());

        LoginHomeActivity second = loginHome(false);
        dialog = (DialogFragment) second.getSupportFragmentManager().findFragmentByTag("PersonalInformationTipsDialog");
        dialog.getDialog().findViewById(R.id.agree).performClick();
        // Agreeing stores true under the same key the activity reads, so a later launch skips the
        // dialog.
        assertTrue(prefs().getBoolean("perosnalRuleTips", false));
        assertNull(loginHome(true).getSupportFragmentManager().findFragmentByTag("PersonalInformationTipsDialog"));
    }

    @Test
    public void googleSignInCreatesTheAccountAndOpensTheBaseInfoForm() {
        // A device account of the Google type is needed for the Google button's sign-in to
        // complete.
        shadowOf(AccountManager.get(app())).addAccount(new Account("gina@example.com", "com.google"));
        LoginHomeActivity activity = loginHome(true);
        activity.findViewById(R.id.googleLoginBtn).performClick();

        Intent next = answerSignIn(activity);
        assertEquals(EditBaseInfoActivity.class.getName(), next.getComponent().getClassName());
        // The form is prefilled with the email's part before the @ as the nickname.
        assertEquals("gina", next.getStringExtra("nickName"));
        StubServer.Account account = accountOf("gina@example.com");
        assertEquals(account.session, prefs().getString("session", ""));
        // Once the server session is stored, no Firebase user is left signed in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void facebookSignInCreatesTheAccount() {
        // Same flow as Google, but with a device account of the Facebook type.
        shadowOf(AccountManager.get(app())).addAccount(new Account("fred@example.com", "com.facebook.auth.login"));
        LoginHomeActivity activity = loginHome(true);
        activity.findViewById(R.id.facebookLogin).performClick();

        assertEquals(EditBaseInfoActivity.class.getName(), answerSignIn(activity).getComponent().getClassName());
        assertEquals(accountOf("fred@example.com").uuid, prefs().getString("uuid", ""));
    }

    @Test
    public void aSignedInFirebaseUserLogsInAgainToTheSameAccount() {
        // The credential token is the email, which is what the server account is matched on.
        String token = "remy@example.com";
        // Signing in to Firebase before launch lets LoginHomeActivity log in without any button
        // press.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null));
        loginHome(true);
        assertEquals(EditBaseInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        StubServer.Account account = accountOf("remy@example.com");
        assertNotNull(account);
        // Marking the profile as filled makes the second login go to MainActivity instead of the
        // base-info form.
        account.fillData = true;

        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null));
        loginHome(true);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(account.uuid, prefs().getString("uuid", ""));
        // Exactly one account for the email proves the second login reused the first account
        // rather than creating another.
        assertEquals(1, server.accounts.values().stream().filter(a -> "remy@example.com".equals(a.email)).count());
    }

    @Test
    public void aSessionEndedElsewhereLogsTheUserOutWithTheServersTip() {
        StubServer.Account account = server.createAccount("max@example.com", "secret123");
        // Prefs hold a session that the server is about to forget.
        prefs().edit().putString("session", account.session).putString("uuid", account.uuid).apply();
        // With the session gone from the server, the next request made by the form is answered as
        // an ended session.
        server.sessions.remove(account.session);
        // The extras fill every field, so pressing next sends the form instead of stopping for
        // missing input.
        EditBaseInfoActivity form = launch(new Intent(app(), EditBaseInfoActivity.class).putExtra("nickName", "Max")
                .putExtra("birthday", "1990-01-01").putExtra("avator", "head/max.jpg"), EditBaseInfoActivity.class);

        form.findViewById(R.id.btn_next).performClick();
        assertEquals(LoginHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Session expired, please log in again", ShadowToast.getTextOfLatestToast());
        // The forced logout clears the stored uuid along with showing the server's tip.
        assertEquals("", prefs().getString("uuid", ""));
    }
}
