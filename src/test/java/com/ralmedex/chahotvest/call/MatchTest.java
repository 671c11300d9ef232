/*
 * Drives the random-match screen against the stub server. Each test logs in a caller with coins,
 * presses the match start button on the main screen's second tab, and checks which activity starts
 * next and what the server recorded. The @Before grants camera, audio and storage permissions and
 * creates the caller and a second account of type 2. Tests then only adjust coins, VIP fields,
 * match counts or account state before calling match(). One test also calls the match fragment's
 * presenter and the model directly, and the last opens the beauty preview from the anchor center
 * as the second account.
 */
package com.ralmedex.chahotvest.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;

import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.ServerTest;
import com.ralmedex.chahotvest.bean.HttpResult;
import com.ralmedex.chahotvest.bean.MatchOnSaleResult;
import com.ralmedex.chahotvest.bean.RandomMatchBean;
import com.ralmedex.chahotvest.gift.GiftTest;
import com.ralmedex.chahotvest.mvp.model.MatchNewModel;
import com.ralmedex.chahotvest.request.AddFriendRequest;
import com.ralmedex.chahotvest.request.RechargeSortRequest;
import com.ralmedex.chahotvest.ui.activity.AnchorCenterActivity;
import com.ralmedex.chahotvest.ui.activity.MainActivity;
import com.ralmedex.chahotvest.ui.activity.MchRechargeActivity;
import com.ralmedex.chahotvest.ui.activity.MeiYanSetActivity2;
import com.ralmedex.chahotvest.ui.activity.VideoChatActivity2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.CallApi;
import server.StubServer;

/** J26 random match, J27 match recharge pop-up, J51 beauty settings preview. */
public class MatchTest extends ServerTest {
    private StubServer.Account me;
    private StubServer.Account host;

    /**
     * Runs before each test, so every test starts with 500 coins on the caller's side and the app
     * already holding that account's session in its preferences.
     */
    @Before
    public void logIn() throws Exception {
        CallTest.storeAllPaths();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        me = server.createAccount(null, null);
        me.coins = 500;
        host = server.createAccount(null, null);
        // Type 2 marks this account the same way GiftTest marks its host.
        host.type = 2;
        host.name = "Host";
        GiftTest.logIn(me);
    }

    /** The main screen on its match tab; returns after the start button is pressed. */
    private MainActivity match() {
        MainActivity main = launch(new Intent(app(), MainActivity.class), MainActivity.class);
        // The tab strip is the first child of mainTab, and child 1 is the match tab. Idling the
        // main looper lets the tab switch finish, so the match fragment's views exist before
        // matchStart is looked up.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mainTab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.matchStart).performClick();
        return main;
    }

    /**
     * An expired VIP (due a second ago) counts as a normal user. With FREE_MATCHES - 1 already
     * used, exactly one match remains, so the first press opens the call and the second goes to
     * MchRechargeActivity.
     */
    @Test
    public void matchOpensTheCallUntilFreeMatchesRunOutAlsoForAnExpiredVip() {
        me.vip = true;
        me.vipDue = System.currentTimeMillis() - 1000;
        server.calls.matchesUsed.put(me.uuid, CallApi.FREE_MATCHES - 1);
        MainActivity main = match();
        Intent video = nextStarted();
        assertEquals(VideoChatActivity2.class.getName(), video.getComponent().getClassName());
        // The channel in the started screen's bean is how the test finds the server's call record
        // and checks both of its ends.
        RandomMatchBean bean = (RandomMatchBean) video.getSerializableExtra("RANDOM_MATCH_BEAN");
        CallApi.Call call = server.calls.find(bean.getChannel());
        assertEquals(me, call.caller);
        assertEquals(call.callee.uuid, bean.getUuid());
        // the free matches are used up: matching ends in the recharge pop-up
        main.findViewById(R.id.matchStart).performClick();
        assertEquals(MchRechargeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void thePresentersOtherCallsAreAnsweredFromTheServersState() {
        MainActivity main = match();
        String matched = ((RandomMatchBean) nextStarted().getSerializableExtra("RANDOM_MATCH_BEAN")).getUuid();
        // The presenter is reached through the MatchFragment instance the fragment manager holds;
        // get() fails the test if the main screen has no such fragment.
        MainActivity.MatchFragment fragment = (MainActivity.MatchFragment) main.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof MainActivity.MatchFragment).findFirst().get();
        fragment.getMPresenter().addFriends(new AddFriendRequest());
        // Both friend lists must change, so the friendship is checked on each side.
        waitFor(() -> me.friends.contains(matched) && server.accounts.get(matched).friends.contains(me.uuid));
        fragment.getMPresenter().deleteCount();
        // The test expects the used count to reach 2 once deleteCount has run after the match.
        waitFor(() -> server.calls.matchesUsed.get(me.uuid) == 2);
        // The model is called outside any screen; blockingFirst waits for the first emitted
        // result.
        HttpResult<MatchOnSaleResult> onSale = new MatchNewModel().getOnSaleGears(new RechargeSortRequest("GOOGLE_PAY")).blockingFirst();
        assertEquals(200, onSale.getCode());
        assertNotNull(onSale.getData());
    }

    @Test
    public void closingThePopUpRestartsMatchingForVip() {
        me.vip = true;
        // A due time of Long.MAX_VALUE keeps the VIP from ever expiring, and the stored vip flag
        // makes the app side agree.
        me.vipDue = Long.MAX_VALUE;
        prefs().edit().putBoolean("vip", true).apply();
        // With every account at state 0, the first match finds no one and opens the pop-up. The
        // call count taken here is the baseline for spotting the new call.
        server.accounts.values().forEach(a -> a.state = 0);
        int calls = server.calls.calls.size();
        match();
        MchRechargeActivity popUp = CallTest.started(MchRechargeActivity.class);
        // The host changes state before the pop-up closes, so the rematch that the close triggers
        // can pair with it.
        host.state = 1;
        popUp.findViewById(R.id.imgClose).performClick();
        // a VIP is matched again: the server pairs the caller with the host now online
        waitFor(() -> server.calls.calls.size() > calls);
        assertEquals(host, server.calls.calls.get(server.calls.calls.size() - 1).callee);
    }

    @Test
    public void beautyPreviewFromAnchorCenter() {
        GiftTest.logIn(host);
        AnchorCenterActivity center = launch(new Intent(app(), AnchorCenterActivity.class), AnchorCenterActivity.class);
        center.findViewById(R.id.meiyan_set).performClick();
        MeiYanSetActivity2 preview = CallTest.started(MeiYanSetActivity2.class);
        // The preview's beauty control must be usable as soon as the screen opens, and its close
        // button must finish the screen.
        assertTrue(preview.findViewById(R.id.faceunityControl).isEnabled());
        preview.findViewById(R.id.previewVideoClose).performClick();
        assertTrue(preview.isFinishing());
    }
}
