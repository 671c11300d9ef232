/*
 * Robolectric tests of the email account screens, run against the in-process stub server that
 * ServerTest starts. Each test begins from a logged-out start and reaches its screen by clicking
 * through the app, launching each intent the app starts. It then checks the outcome in a toast,
 * the next started activity, the stored preferences or the stub server's records of accounts,
 * codes and files.
 */
package com.ralmedex.chahotvest.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.ServerTest;
import com.ralmedex.chahotvest.ui.activity.EditBaseInfoActivity;
import com.ralmedex.chahotvest.ui.activity.ForgetPWDCodeActivity;
import com.ralmedex.chahotvest.ui.activity.ForgetPWDEmailActivity;
import com.ralmedex.chahotvest.ui.activity.LoginEmailActivity;
import com.ralmedex.chahotvest.ui.activity.LoginHomeActivity;
import com.ralmedex.chahotvest.ui.activity.MainActivity;
import com.ralmedex.chahotvest.ui.activity.ResetPasswordActivity;
import com.ralmedex.chahotvest.ui.activity.WelcomeActivity;
import com.ralmedex.chahotvest.view.CustomInputView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import server.StubServer;

/** J14 email login, J15 register, J16 forgotten password: the code by email, J17 code, resend and reset, J18 basic profile. */
public class EmailAccountTest extends ServerTest {

    private Intent loginHome;

    /** A logged-out start as Android runs it: WelcomeActivity stores the server's config and opens the login screen. */
    @Before
    public void startLoggedOut() {
        // Storage and camera are granted before any screen opens. The profile test's avatar step
        // goes on to the picture picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        prefs().edit().putBoolean("perosnalRuleTips", true).apply();
        // Only builds and sets up WelcomeActivity. The routing is checked through the intent it
        // starts, not through the activity.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Blocks, with the main looper running, until the app starts its next screen after the
        // start-up requests.
        loginHome = nextStarted();
    }

    private LoginEmailActivity emailScreen() {
        // Each step launches the intent the previous screen started, so the email screen is
        // reached through the login home button, as a user would reach it.
        launch(loginHome, LoginHomeActivity.class).findViewById(R.id.loginHomeEmail).performClick();
        return launch(nextStarted(), LoginEmailActivity.class);
    }

    /**
     * Overwrites both fields on every call, so each attempt starts from exactly these two values.
     */
    private static void fill(LoginEmailActivity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.loginEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.loginPassword)).setText(password);
    }

    /** Clicks and waits for the server's answer to show: a toast or a started screen. */
    private static String clickAndSee(View button) {
        // Resetting first keeps a toast from an earlier attempt from being taken as this click's
        // answer.
        ShadowToast.reset();
        button.performClick();
        Intent[] started = new Intent[1];
        // The intent is kept inside the condition because getNextStartedActivity removes it from
        // the started list.
        waitFor(() -> ShadowToast.getLatestToast() != null
                || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // A started screen wins over a toast and is reported by class name, to compare with
        // Class.getName().
        return started[0] != null ? started[0].getComponent().getClassName() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emailLoginOpensMainAndRefusalsShowWhy() {
        StubServer.Account account = server.createAccount("ella@example.com", "secret123");
        // With fillData true, login goes straight to MainActivity, not to the base info form.
        account.fillData = true;
        LoginEmailActivity screen = emailScreen();
        View login = screen.findViewById(R.id.loginEmailSubmit);

        // A malformed address is answered with the app's input_right_email string.
        fill(screen, "ella@", "secret123");
        assertEquals(screen.getString(R.string.input_right_email), clickAndSee(login));
        fill(screen, "nobody@example.com", "secret123");
        assertEquals("No account uses this email", clickAndSee(login));
        fill(screen, "ella@example.com", "wrong");
        assertEquals("Wrong password", clickAndSee(login));

        // Only the correct pair opens MainActivity, and the account's session is then stored.
        fill(screen, "ella@example.com", "secret123");
        assertEquals(MainActivity.class.getName(), clickAndSee(login));
        assertEquals(account.session, prefs().getString("session", ""));
    }

    @Test
    public void registerCreatesTheAccountOnceAndOpensTheBaseInfoForm() {
        LoginEmailActivity screen = emailScreen();
        fill(screen, "nora@example.com", "");
        assertEquals("Enter an email and a password", clickAndSee(screen.findViewById(R.id.loginEmailRegister)));
        fill(screen, "nora@example.com", "pass1234");
        assertEquals(EditBaseInfoActivity.class.getName(), clickAndSee(screen.findViewById(R.id.loginEmailRegister)));
        // The uuid the app stored after registering is the key of the new account on the stub
        // server, and its password is the one typed.
        StubServer.Account account = server.accounts.get(prefs().getString("uuid", ""));
        assertEquals("pass1234", account.password);

        // A second click with the same email must not create a second account.
        assertEquals("This email is already registered", clickAndSee(screen.findViewById(R.id.loginEmailRegister)));
    }

    @Test
    public void forgottenPasswordSendsACodeToAKnownEmailOnly() {
        server.createAccount("otto@example.com", "oldpassword");
        emailScreen().findViewById(R.id.loginForgetPassword).performClick();
        ForgetPWDEmailActivity screen = launch(nextStarted(), ForgetPWDEmailActivity.class);
        EditText email = ((CustomInputView) screen.findViewById(R.id.customEmailInput)).getLeftEdit();
        // Continue starts disabled while the email field is empty.
        assertFalse(screen.findViewById(R.id.reset_contine).isEnabled());

        email.setText("stranger@example.com");
        assertEquals("No account uses this email", clickAndSee(screen.findViewById(R.id.reset_contine)));
        email.setText("otto@example.com");
        assertEquals(ForgetPWDCodeActivity.class.getName(), clickAndSee(screen.findViewById(R.id.reset_contine)));
        // The stub server keeps the last code sent to each address. A six-character code there
        // shows that one went to the known address.
        assertEquals(6, server.emailCodes.get("otto@example.com").length());
    }

    /** A text size given in sp is applied once, not scaled again on a dense screen. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void anInputFieldShowsItsTextSizeOnADenseScreen() {
        // Builds the view straight from an attribute set, so only CustomInputView's handling of
        // inputView4TextSize is tested.
        CustomInputView input = new CustomInputView(app(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.inputView4TextSize, "20sp").build());
        // The xxhdpi density is 3, so 20sp is 60 px. Scaling twice would give 180.
        assertEquals(60f, input.getLeftEdit().getTextSize(), 0.01f);
    }

    @Test
    public void theResentCodeLetsTheUserSetANewPassword() {
        StubServer.Account account = server.createAccount("pia@example.com", "oldpassword");
        account.fillData = true;
        TestScheduler clock = new TestScheduler();
        // Points RxJava's computation scheduler at the TestScheduler, so timers on it move only
        // when advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        ForgetPWDCodeActivity codeScreen;
        try {
            codeScreen = launch(new Intent(app(), ForgetPWDCodeActivity.class).putExtra("email_account", "pia@example.com"),
                    ForgetPWDCodeActivity.class);
            // The code screen sends a code when it starts. The code_sended toast shows the stub
            // server has stored it.
            waitFor(() -> codeScreen.getString(R.string.code_sended).equals(ShadowToast.getTextOfLatestToast()));
            String first = server.emailCodes.get("pia@example.com");
            assertFalse(codeScreen.findViewById(R.id.reset_contine).isEnabled());
            // Resend stays hidden while the countdown runs.
            assertEquals(View.GONE, codeScreen.findViewById(R.id.send_code_again).getVisibility());
            ((EditText) codeScreen.findViewById(R.id.etInput)).setText("x" + first);
            assertEquals("Wrong code", clickAndSee(codeScreen.findViewById(R.id.reset_contine)));

            // Advancing the test clock 60 seconds ends the countdown, after which resend shows.
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            waitFor(() -> codeScreen.findViewById(R.id.send_code_again).getVisibility() == View.VISIBLE);
            codeScreen.findViewById(R.id.send_code_again).performClick();
            // The stored code changes only when the resend request reaches the server.
            waitFor(() -> !first.equals(server.emailCodes.get("pia@example.com")));
        } finally {
            // Restores RxJava's default schedulers even if an assertion failed, so later tests do
            // not run on this clock.
            RxJavaPlugins.reset();
        }
        ((EditText) codeScreen.findViewById(R.id.etInput)).setText(server.emailCodes.get("pia@example.com"));
        codeScreen.findViewById(R.id.reset_contine).performClick();
        ResetPasswordActivity reset = launch(nextStarted(), ResetPasswordActivity.class);
        EditText password = ((CustomInputView) reset.findViewById(R.id.customPassword)).getLeftEdit();
        EditText again = ((CustomInputView) reset.findViewById(R.id.customPasswordAgain)).getLeftEdit();
        assertFalse(reset.findViewById(R.id.reset_contine).isEnabled());

        password.setText("newpass1");
        again.setText("newpass2");
        // Mismatched passwords are refused first, with the app's enter_password_differ string.
        assertEquals(reset.getString(R.string.enter_password_differ), clickAndSee(reset.findViewById(R.id.reset_contine)));
        password.setText("short");
        again.setText("short");
        // Then length: "short" has 5 characters, under the 8 that at_least_8_char asks for.
        assertEquals(reset.getString(R.string.at_least_8_char), clickAndSee(reset.findViewById(R.id.reset_contine)));
        password.setText("newpass1");
        again.setText("newpass1");
        // A valid pair saves the new password on the server, logs the account in and clears the
        // used code.
        assertEquals(MainActivity.class.getName(), clickAndSee(reset.findViewById(R.id.reset_contine)));
        assertEquals("newpass1", account.password);
        assertEquals(account.session, prefs().getString("session", ""));
        assertNull(server.emailCodes.get("pia@example.com"));
    }

    @Test
    public void firstLoginFillsNameBirthdayAndAvatarThenOpensMain() throws Exception {
        // fillData stays false, so login goes to the base info form instead of MainActivity.
        StubServer.Account account = server.createAccount("nia@example.com", "secret123");
        account.name = "Nia";
        LoginEmailActivity login = emailScreen();
        fill(login, "nia@example.com", "secret123");
        login.findViewById(R.id.loginEmailSubmit).performClick();
        EditBaseInfoActivity form = launch(nextStarted(), EditBaseInfoActivity.class);
        assertEquals("Nia", ((TextView) form.findViewById(R.id.tv_nickName)).getText().toString());
        // Next stays disabled until the birthday and the avatar are set.
        assertFalse(form.findViewById(R.id.btn_next).isEnabled());

        form.findViewById(R.id.tv_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Reaches the dialog's layout through its content view. Its first child is the DatePicker,
        // and its second is the control clicked to confirm.
        ViewGroup pickerLayout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((DatePicker) pickerLayout.getChildAt(0)).updateDate(1995, 3, 12);
        pickerLayout.getChildAt(1).performClick();
        assertEquals("1995-04-12", ((TextView) form.findViewById(R.id.tv_birthday)).getText().toString());

        form.findViewById(R.id.personalHead).performClick();
        Intent pick = nextStarted();
        // A temporary file with known bytes lets the test check that exactly those bytes were
        // uploaded.
        File photo = File.createTempFile("head", ".jpg");
        Files.write(photo.toPath(), "picture bytes".getBytes(StandardCharsets.UTF_8));
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // Hands the form the picked file as the picture selector's result for the intent it
        // started.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        // Runs the main looper until Next enables after the avatar result.
        waitFor(() -> form.findViewById(R.id.btn_next).isEnabled());

        form.findViewById(R.id.btn_next).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The server holds the birthday and the uploaded bytes under the account's head icon key.
        // The completed flag is set there and also stored locally.
        assertEquals("1995-04-12", account.birthday);
        assertArrayEquals("picture bytes".getBytes(StandardCharsets.UTF_8), server.files.get(account.headIcon));
        assertTrue(account.fillData);
        assertTrue(prefs().getBoolean("fillData", false));
    }
}
