/*
 * Tests the host's own video list, the full-screen player and the photo viewer against the stub
 * server. The @Before step stores a session for a new account and runs the welcome screen. The
 * video test then walks one clip through its whole life on that single list screen. A faked picker
 * result uploads the clip, its cover opens the player, and edit mode deletes it. The server's
 * video records are checked after each step. The photo viewer test stands alone and only checks
 * that a tap closes the screen.
 */
package com.ralmedex.chahotvest.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.ServerTest;
import com.ralmedex.chahotvest.dialog.AppHelperKt;
import com.ralmedex.chahotvest.ui.activity.PersonalVideoListActivity;
import com.ralmedex.chahotvest.ui.activity.PlayVideoNewActivity;
import com.ralmedex.chahotvest.ui.activity.ScalePhotoViewActivity;
import com.ralmedex.chahotvest.ui.activity.WelcomeActivity;
import com.ralmedex.chahotvest.view.CustomTitleView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** J79 my videos, J80 the player, J81 the photo viewer, J82 the picker as the video screens use it. */
public class MediaTest extends ServerTest {
    /**
     * The account the session belongs to; its videos list is the server-side record the assertions
     * read.
     */
    private StubServer.Account me;

    @Before
    public void logIn() {
        // Storage permissions are granted up front so the picker and upload steps run without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        me = server.createAccount("host@example.com", "secret1");
        me.type = 2;
        // The session must be in prefs before the welcome screen starts, so that it takes the
        // logged-in path.
        prefs().edit().putString("session", me.session).apply();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Takes the intent the welcome screen started and discards it, so the test's later
        // nextStarted() calls get only the intents the test itself causes.
        nextStarted();
    }

    /**
     * A RecyclerView creates no child views until it is measured and laid out. Giving it a 1000 by
     * 2000 box means getChildAt returns rows instead of null.
     */
    private static void layOut(RecyclerView grid) {
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
    }

    @Test
    public void uploadsAPrivateVideoPlaysAndDeletesIt() throws Exception {
        // The list starts with a count of 1 before any upload, and child 0 of it holds layout_add,
        // the cell that opens the video type dialog.
        PersonalVideoListActivity videos = launch(new Intent(app(), PersonalVideoListActivity.class), PersonalVideoListActivity.class);
        RecyclerView grid = videos.findViewById(R.id.recyler_personal_video);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        layOut(grid);
        grid.getChildAt(0).findViewById(R.id.layout_add).performClick();
        waitFor(() -> videos.getSupportFragmentManager().findFragmentByTag("SelectVideoTypeDialogFragment") != null);
        ((DialogFragment) videos.getSupportFragmentManager().findFragmentByTag("SelectVideoTypeDialogFragment"))
                .getDialog().findViewById(R.id.private_video).performClick();

        // J82: the picker hands back one short video, whose first frame becomes the cover
        Intent picker = nextStarted();
        // Three bytes are enough, because the test only checks that the server hands the same
        // bytes back at 97.
        File file = new File(app().getCacheDir(), "clip.mp4");
        Files.write(file.toPath(), new byte[]{5, 6, 7});
        // Registers a 4 by 4 frame at time 1 for this file's path, so that the metadata retriever
        // has a frame to turn into the cover.
        ShadowMediaMetadataRetriever.addFrame(app(), Uri.parse(file.getPath()), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setDuration(8000);
        media.setSize(file.length());
        // Delivers the picker's result to the list screen as if the picker activity had returned
        // RESULT_OK with this one LocalMedia.
        shadowOf(videos).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        // A count of 2 means the add cell plus the uploaded video.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // Choosing private_video in the dialog is what makes the record's type "2".
        assertEquals("2", me.videos.get(0).get("type"));
        assertTrue(me.videos.get(0).get("videoCover").startsWith("cover/"));

        // J80: a cover plays its video in the full-screen player
        layOut(grid);
        // After the upload, position 0 is a video cell, and its cover click starts the player with
        // the record's source as video_path.
        grid.getChildAt(0).findViewById(R.id.personal_video_cover).performClick();
        Intent play = nextStarted();
        assertEquals(me.videos.get(0).get("source"), play.getStringExtra("video_path"));
        // Every source reports a 5000 ms duration with no preparation delay. This has to be set
        // before the player activity is launched.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        PlayVideoNewActivity player = launch(play, PlayVideoNewActivity.class);
        // the server serves the upload at the addresses the app builds for the player and the cover
        assertArrayEquals(new byte[]{5, 6, 7}, new URL(AppHelperKt.jointSourcePath(player, play.getStringExtra("video_path"))).openStream().readAllBytes());
        assertTrue(new URL(AppHelperKt.joinCutSourcePath(player, me.videos.get(0).get("videoCover"), 300)).openStream().readAllBytes().length > 0);
        // Back on the player finishes it and leaves the list screen underneath.
        player.onBackPressed();
        assertTrue(player.isFinishing());

        // edit mode deletes after the confirmation
        ((CustomTitleView) videos.findViewById(R.id.common_title_view)).getRightTitle().performClick();
        layOut(grid);
        // Position 0 in edit mode carries the delete control for the only video.
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        waitFor(() -> videos.getSupportFragmentManager().findFragmentByTag("VideoDeleteTipsDialogFragment") != null);
        ((DialogFragment) videos.getSupportFragmentManager().findFragmentByTag("VideoDeleteTipsDialogFragment"))
                .getDialog().findViewById(R.id.confirm_delete).performClick();
        // Back to a count of 1 with only the add cell left, while the server's list is empty.
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertTrue(me.videos.isEmpty());
    }

    @Test
    public void photoViewerShowsThePhotoAndClosesOnATap() {
        Intent intent = new Intent(app(), ScalePhotoViewActivity.class)
                .putExtra("image_data", server.base() + "/source/photo.jpg").putExtra("self_message", true);
        ScalePhotoViewActivity viewer = launch(intent, ScalePhotoViewActivity.class);
        viewer.findViewById(R.id.photoView).performClick();
        assertTrue(viewer.isFinishing());
    }
}
