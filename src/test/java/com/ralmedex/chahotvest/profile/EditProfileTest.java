/*
 * Drives the profile edit flow against the test server. Before each test, logIn prepares an
 * account with a name, country and birthday and starts the app with its session. Each test opens
 * screens with launch, performs the user's taps, and then checks the account fields the server
 * holds, what the screens show and what prefs store. Screens started for a result do not report
 * back on their own, so returnTo passes a finished screen's result code and intent to the screen
 * that asked for it, matched by the original intent.
 */
package com.ralmedex.chahotvest.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.ServerTest;
import com.ralmedex.chahotvest.ui.activity.EditNickNameActivity;
import com.ralmedex.chahotvest.ui.activity.EditPersonalActivity;
import com.ralmedex.chahotvest.ui.activity.MainActivity;
import com.ralmedex.chahotvest.ui.activity.SelectCountryActivity;
import com.ralmedex.chahotvest.ui.activity.WelcomeActivity;
import com.ralmedex.chahotvest.util.AgeCalculator;
import com.ralmedex.chahotvest.view.CustomDelEditView;
import com.ralmedex.chahotvest.view.CustomEditPersonalItem;
import com.ralmedex.chahotvest.view.ablumview.DraggableItemView;
import com.ralmedex.chahotvest.view.ablumview.DraggableSquareView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import server.StubServer;

/** J30 edit my profile (nickname, birthday, photo wall), J31 pick my country. */
public class EditProfileTest extends ServerTest {
    /**
     * Created fresh in logIn for each test; its fields are set before screens open and read
     * afterwards to see what the app sent.
     */
    private StubServer.Account me;

    @Before
    public void logIn() {
        // Storage permissions are granted before any screen starts, so the photo wall can read the
        // picked file without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The account's name, country and birthday set here are what the edit screen shows first;
        // openEdit waits for the country code IN to appear as India.
        me = server.createAccount("ann@example.com", "secret1");
        me.name = "Ann";
        me.country = "IN";
        me.birthday = "2000-01-01";
        prefs().edit().putString("session", me.session).apply();
        // Runs the start screen once and discards the screen it opens, so each test begins from
        // its own launches.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        nextStarted();
    }

    /** The edit screen, as the Me tab opens it, once my settings have loaded. */
    private EditPersonalActivity openEdit() {
        // The ID extra carries my uuid, and the wait on the country row shows the settings have
        // arrived, because the row reads India only once the code has been turned into a name.
        EditPersonalActivity edit = launch(new Intent(app(), EditPersonalActivity.class).putExtra("ID", me.uuid),
                EditPersonalActivity.class);
        waitFor(() -> "India".contentEquals(((TextView) edit.findViewById(R.id.tvCountry)).getText()));
        return edit;
    }

    /** The main screen on its Me tab. */
    private static MainActivity meTab() {
        // The Me tab is the fourth child of the first child of mainTab.
        MainActivity main = launch(new Intent(app(), MainActivity.class), MainActivity.class);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.mainTab)).getChildAt(0)).getChildAt(3).performClick();
        // Idling the main looper finishes the tab switch, so the caller can read the Me tab's
        // views at once.
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    /**
     * Returns the value a profile row shows, read from its CustomEditPersonalItem by view id.
     */
    private static String row(Activity screen, int id) {
        return ((CustomEditPersonalItem) screen.findViewById(id)).getIntro();
    }

    /** Hands what the screen opened for a result back to the caller. */
    private static void returnTo(Activity caller, Intent asked, Activity opened) {
        // Calls the caller's onActivityResult for the original request, using the result code and
        // intent the opened screen set before finishing.
        shadowOf(caller).receiveResult(asked, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /**
     * Checks that a new nickname is validated, saved on the server, shown on the edit row and the
     * Me tab and kept in prefs, and that a picked birthday is saved and shown as an age.
     */
    @Test
    public void nicknameAndBirthdayEditsReachTheServerAndTheScreen() {
        MainActivity main = meTab();
        // the Me tab's view destroyed and made again (detach, attach) still follows my nickname
        Fragment tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainActivity.PersonalCenterFragment).findFirst().get();
        // commitNow makes the detach and attach run at once, so the tab's view is destroyed and
        // rebuilt before the name check that follows.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertEquals("Ann", ((TextView) main.findViewById(R.id.meName)).getText().toString());
        EditPersonalActivity edit = openEdit();
        assertEquals("Ann", row(edit, R.id.cust_nick));
        edit.findViewById(R.id.cust_nick).performClick();
        // The intent is kept in asked so returnTo can deliver the nickname screen's result to this
        // request.
        Intent asked = nextStarted();
        EditNickNameActivity nick = launch(asked, EditNickNameActivity.class);
        CustomDelEditView field = nick.findViewById(R.id.cust_del_edit);
        assertEquals("Ann", field.getText().toString());
        // The length rule counts trimmed text: " A " counts as 1 character, so a toast is shown
        // and the screen stays open.
        field.setText(" A ");
        nick.findViewById(R.id.img_right_operator).performClick();
        assertEquals("Enter at least 2 characters", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        // " Annie " passes and arrives on the server, the Me tab and in prefs as "Annie".
        field.setText(" Annie ");
        nick.findViewById(R.id.img_right_operator).performClick();
        returnTo(edit, asked, nick);
        // The row updates after the change goes through, so the test waits instead of asserting at
        // once.
        waitFor(() -> "Annie".equals(row(edit, R.id.cust_nick)));
        assertEquals("Annie", me.name);
        assertEquals("Annie", ((TextView) main.findViewById(R.id.meName)).getText().toString());
        assertEquals("Annie", prefs().getString("name", null));

        edit.findViewById(R.id.cust_birthday).performClick();
        // The dialog's content holds a container whose first child is the DatePicker and whose
        // second is the confirm control.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((DatePicker) picker.getChildAt(0)).updateDate(1990, 4, 20);
        // DatePicker months count from zero, so the month 4 given above is May and the confirm
        // click saves 1990-05-20.
        picker.getChildAt(1).performClick();
        waitFor(() -> "1990-05-20".equals(me.birthday));
        // The row shows the age computed from the saved date, not the date itself.
        waitFor(() -> AgeCalculator.calculateAge("1990-05-20").equals(row(edit, R.id.cust_birthday)));
    }

    /**
     * With no birthday on the server, the age row reads 0.
     */
    @Test
    public void aMissingBirthdayShowsAgeZero() {
        me.birthday = null;
        assertEquals("0", row(openEdit(), R.id.cust_birthday));
    }

    /**
     * Checks that a photo picked for the first wall slot is uploaded, listed on the account,
     * becomes the head icon in prefs and on the Me tab, and that deleting it clears both the list
     * and the head icon.
     */
    @Test
    public void photoPickedIsUploadedIntoItsSlotAndDeleted() throws Exception {
        SimpleDraweeView avatar = meTab().findViewById(R.id.meHead);
        // The avatar has no controller before the upload, so hasController later shows that the
        // new head icon reached the Me tab.
        assertFalse(avatar.hasController());
        EditPersonalActivity edit = openEdit();
        DraggableSquareView wall = edit.findViewById(R.id.drag_square);
        DraggableItemView first = wall.getItemViewByStatus(0);
        first.performClick();
        Intent gallery = nextStarted();
        File picture = File.createTempFile("photo", ".jpg");
        // Three bytes are written so the upload can be checked on the server: the file stored
        // under headIcon must be 3 bytes long.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Delivers the picked list to the edit screen as the picture library's selection result
        // for the gallery request.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));

        // The slot receives its item bean only once the upload has finished, so waiting on it puts
        // the server checks after the request.
        waitFor(() -> first.getItemBean() != null);
        assertEquals(1, me.photos.size());
        assertEquals(me.photos.get(0).get("image"), first.getItemBean().getImage());
        // The only photo on the wall also becomes the account's head icon.
        assertEquals(me.headIcon, first.getItemBean().getImage());
        assertEquals(3, server.files.get(me.headIcon).length);
        assertEquals(me.headIcon, prefs().getString("headIcon", null));
        assertTrue(avatar.hasController());

        ((ViewGroup) first).getChildAt(1).performClick();
        // The slot's second child is clicked as its delete control; once the slot is empty, the
        // server's photo list and head icon are cleared as well.
        waitFor(() -> first.getItemBean() == null);
        assertTrue(me.photos.isEmpty());
        assertNull(me.headIcon);
    }

    /**
     * Checks that the country picker opens on the current country, saves a new choice on the
     * server and shows it after returning.
     */
    @Test
    public void countryPickedIsSavedAndShown() {
        EditPersonalActivity edit = openEdit();
        edit.findViewById(R.id.countryLayout).performClick();
        Intent asked = nextStarted();
        // The picker receives the current country's name, not its code.
        assertEquals("India", asked.getStringExtra(SelectCountryActivity.SELECT_COUNTRY));
        SelectCountryActivity select = launch(asked, SelectCountryActivity.class);
        RecyclerView list = select.findViewById(R.id.rclv_country);
        // Four countries load, and India is marked as the old selection at position 1.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(1, select.getOldSeletPos());

        // The list has no window to lay it out, so a fixed 1080 by 1920 measure and layout creates
        // its rows before one is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Row 3 is saved as BR and shown as Brazil.
        list.getChildAt(3).performClick();
        waitFor(select::isFinishing);
        assertEquals("BR", me.country);
        // The edit screen learns the new country only through the returned result.
        returnTo(edit, asked, select);
        assertEquals("Brazil", ((TextView) edit.findViewById(R.id.tvCountry)).getText().toString());
    }
}
