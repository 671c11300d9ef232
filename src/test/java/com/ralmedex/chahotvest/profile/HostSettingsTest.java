/*
 * Covers settings on the host side. Before each test, logIn gives an account type 2 and starts the
 * app with its session. The tests walk the guide into location and then language selection, switch
 * the online state and open permission settings, and submit a contact. Each outcome is read from
 * the server account, prefs, started intents or toasts.
 */
package com.ralmedex.chahotvest.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.ServerTest;
import com.ralmedex.chahotvest.ui.activity.AnchorCenterActivity;
import com.ralmedex.chahotvest.ui.activity.ContractActivity;
import com.ralmedex.chahotvest.ui.activity.NotificationActivity;
import com.ralmedex.chahotvest.ui.activity.PerfectLanguagesActivity;
import com.ralmedex.chahotvest.ui.activity.PerfectLocationActivity;
import com.ralmedex.chahotvest.ui.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

/** J32 host onboarding (location, then languages), J33 online/busy state and permission checks, J35 contact. */
public class HostSettingsTest extends ServerTest {
    /**
     * Host account for the current test; its type is set before the start screen runs.
     */
    private StubServer.Account me;

    @Before
    public void logIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        me = server.createAccount("host@example.com", "secret1");
        me.type = 2;
        prefs().edit().putString("session", me.session).apply();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        nextStarted();
    }

    /**
     * Checks that the guide's last page leads to location, that back is refused there, that
     * continue needs a country and saves it, and that the chosen languages are saved before the
     * guide is marked done.
     */
    @Test
    public void guideEndLeadsANewHostThroughLocationThenLanguages() {
        AnchorCenterActivity center = launch(new Intent(app(), AnchorCenterActivity.class), AnchorCenterActivity.class);
        ViewGroup decor = (ViewGroup) center.getWindow().getDecorView();
        // Clicks the decor view's topmost child three times to step through the guide pages; the
        // click on the last page starts the location screen.
        for (int page = 0; page < 3; page++) decor.getChildAt(decor.getChildCount() - 1).performClick();
        PerfectLocationActivity location = launch(nextStarted(), PerfectLocationActivity.class);
        // Back is ignored on the location screen, so the screen stays open until a country is
        // picked.
        location.onBackPressed();
        assertFalse(location.isFinishing());

        RecyclerView countries = location.findViewById(R.id.rclv_country);
        waitFor(() -> countries.getAdapter().getItemCount() == 4);
        // A fixed 1080 by 1920 measure and layout makes the list create its rows, which can then
        // be clicked.
        countries.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        countries.layout(0, 0, 1080, 1920);
        // Continue is disabled until a row is selected.
        assertFalse(location.findViewById(R.id.locationContinue).isEnabled());
        // Row 2 is saved on the server as PH when continue is pressed.
        countries.getChildAt(2).performClick();
        assertTrue(location.findViewById(R.id.locationContinue).isEnabled());
        location.findViewById(R.id.locationContinue).performClick();
        PerfectLanguagesActivity languages = launch(nextStarted(), PerfectLanguagesActivity.class);
        assertEquals("PH", me.country);
        // The location screen finishes once languages opens, so back does not return to it.
        assertTrue(location.isFinishing());

        LinearLayout boxes = languages.findViewById(R.id.ll_languages);
        waitFor(() -> boxes.getChildCount() == 5);
        // Pressed once with nothing checked and again after boxes 0 and 4 are checked; the saved
        // list holds only the checked languages, in box order.
        languages.findViewById(R.id.languagesContinue).performClick();
        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        ((CheckBox) boxes.getChildAt(4)).setChecked(true);
        languages.findViewById(R.id.languagesContinue).performClick();
        waitFor(languages::isFinishing);
        assertEquals(List.of("English", "Filipino"), me.languages);
        // languageGuide in prefs records that the guide has been completed.
        assertTrue(prefs().getBoolean("languageGuide", false));
    }

    /**
     * Checks the online toggle and that the notification and overlay rows open their system
     * settings pages.
     */
    @Test
    public void stateToggleReachesTheServerAndPermissionsOpenTheirSettings() {
        // State 0 shows as Busy with the toggle off; one click shows Online and sets state 1 on
        // the server.
        me.state = 0;
        NotificationActivity screen = launch(new Intent(app(), NotificationActivity.class), NotificationActivity.class);
        TextView line = screen.findViewById(R.id.tv_line_type);
        ToggleButton toggle = screen.findViewById(R.id.video_toggle);
        waitFor(() -> "Busy".contentEquals(line.getText()));
        assertFalse(toggle.isChecked());
        toggle.performClick();
        waitFor(() -> "Online".contentEquals(line.getText()));
        assertEquals(1, me.state);

        assertEquals("Do not disturb", ((TextView) screen.findViewById(R.id.tvNotification)).getText().toString());
        screen.findViewById(R.id.tvNotification).performClick();
        // Each row is checked by the action of the next started intent.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted().getAction());
        screen.findViewById(R.id.drawoverlay_switch).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
    }

    /**
     * Checks that a contact shorter than 2 characters after trimming is refused with a toast, and
     * that a longer one is returned, trimmed, under ContractActivity.CONTACT with RESULT_OK.
     */
    @Test
    public void contactOfTwoCharactersOrMoreIsReturned() {
        ContractActivity contact = launch(new Intent(app(), ContractActivity.class), ContractActivity.class);
        EditText field = contact.findViewById(R.id.edit_contact);
        // " x " trims to one character, so it fails the two-character rule.
        field.setText(" x ");
        contact.findViewById(R.id.img_right_operator).performClick();
        assertEquals("Enter at least 2 characters", ShadowToast.getTextOfLatestToast());
        assertFalse(contact.isFinishing());
        field.setText(" x@y.com ");
        contact.findViewById(R.id.img_right_operator).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(contact).getResultCode());
        assertEquals("x@y.com", shadowOf(contact).getResultIntent().getStringExtra(ContractActivity.CONTACT));
    }
}
