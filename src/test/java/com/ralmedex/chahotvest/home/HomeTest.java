/*
 * Robolectric tests that drive the app from its welcome screen into the main screen against the
 * static stub server shared through ServerTest. They check the home feed, the switch view with its
 * top strip and category grids, the B home variant, the personal center tab and the tab bar's
 * session check. logIn gives every test a fresh account whose session is stored in preferences
 * before any activity starts, and forgetAccounts empties the server's accounts afterwards. Hosts
 * are created before start(), so the first server answers already contain them. Tests that change
 * the server's variant, banners or routes put them back in finally blocks, because the server
 * outlives each test.
 */
package com.ralmedex.chahotvest.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.ServerTest;
import com.ralmedex.chahotvest.ui.activity.ChatActivity;
import com.ralmedex.chahotvest.ui.activity.LoginHomeActivity;
import com.ralmedex.chahotvest.ui.activity.MainActivity;
import com.ralmedex.chahotvest.ui.activity.ProfileSellerActivity;
import com.ralmedex.chahotvest.ui.activity.RechargeNewActivity;
import com.ralmedex.chahotvest.ui.activity.WelcomeActivity;
import com.ralmedex.chahotvest.ui.fragment.HomeBFragment;
import com.ralmedex.chahotvest.ui.fragment.HomeCFragment;
import com.ralmedex.chahotvest.ui.fragment.RelationShipFragment;
import com.ralmedex.chahotvest.view.MainTabLayout;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StubServer;

/** J08 start-up, J22-J24 home "1", J25 home "B", J34 personal center, and the tabs' login gate. */
public class HomeTest extends ServerTest {
    /**
     * The account logged in for the current test; tests set its fields (coins, vip, state) before
     * start() so the server reports them at login.
     */
    private StubServer.Account me;

    @Before
    public void logIn() {
        // Storage permissions are granted on the application before any activity is built, so the
        // screens under test start with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The nanoTime suffix gives each created account its own address, so several accounts in
        // one test never share an email.
        me = server.createAccount("me" + System.nanoTime() + "@example.com", "secret1");
        me.name = "Me";
        // start() picks the session up from here; tabsBeyondHomeNeedASession removes this key to
        // act as a logged-out user.
        prefs().edit().putString("session", me.session).apply();
    }

    @After
    public void forgetAccounts() {
        // The server is static, so without this the hosts of one test would inflate exact counts
        // such as the 12 expected in another.
        server.accounts.clear();
    }

    /**
     * Creates a host as the tests use one: type 2, with state 1 listed as online and 0 as busy, as
     * the switch and personal center tests check.
     */
    private static StubServer.Account host(String name, int state) {
        StubServer.Account host = server.createAccount(name + System.nanoTime() + "@example.com", "secret1");
        host.type = 2;
        host.name = name;
        host.state = state;
        // The head path comes from the name, e.g. "Ann" gives "head/Ann.png";
        // switchShowsTopHostsAndCategoryGrids nulls it for the default-image case.
        host.headIcon = "head/" + name + ".png";
        return host;
    }

    /** A logged-in start as Android runs it: WelcomeActivity fast-logs in and opens MainActivity. */
    private static MainActivity start() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The intent WelcomeActivity started is launched as MainActivity, and idling its looper
        // runs the posted start-up work before the test inspects views.
        MainActivity main = launch(nextStarted(), MainActivity.class);
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    private static int count(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        // A list without an adapter counts as 0, so waitFor conditions can be checked before data
        // arrives rather than throwing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static void clickTab(MainActivity main, int index) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.mainTab)).getChildAt(0)).getChildAt(index).performClick();
        shadowOf(main.getMainLooper()).idle();
    }

    /** Drags from the middle of the view by dy pixels, as a finger would. */
    public static void drag(View view, float dy) {
        // Every event shares down time t; moves come 10 ms apart, each a quarter of dy further.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // For dy = -600 from y = 400, the moves reach 250, 100, -50 and -200, and the up lands
            // at -200, so a negative dy pulls upward.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void startSignsInToImAndStoresBalanceMatchRuleAndVipProduct() {
        // Set before start() so the login answer carries them: 120 coins should land in the
        // "balance" preference.
        me.coins = 120;
        me.vip = true;
        // A due time of Long.MAX_VALUE keeps the VIP state from expiring while the test runs.
        me.vipDue = Long.MAX_VALUE;
        me.vipProduct = "vip_month";
        start();

        // The IM login user must be this account's uuid.
        waitFor(() -> me.uuid.equals(TIMManager.getInstance().getLoginUser()));
        // The match rule is only checked for containing the key waitingRechargeTime, not for its
        // full content.
        waitFor(() -> prefs().getInt("balance", 0) == 120 && "vip_month".equals(prefs().getString("vip_last_product", ""))
                && prefs().getString("match_rule", "").contains("waitingRechargeTime"));
    }

    @Test
    public void feedShowsTheHostsAPageAtATimeAndPlaysTheVisibleVideo() {
        // Every video source reports 1000 ms, so the player for the visible card can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Twelve hosts with one video each: the first page shows 10, leaving 2 for the next page.
        for (int i = 0; i < 12; i++) host("Host" + i, 1).videos.add(Map.of("source", "v" + i + ".mp4"));
        MainActivity main = start();
        View feed = main.findViewById(R.id.rclv_home_c);
        waitFor(() -> count(feed) == 10);
        // the first card plays its host's video
        waitFor(() -> ((ViewGroup) ((ViewGroup) feed).getChildAt(0).findViewById(R.id.container)).getChildCount() == 1);

        ((RecyclerView) feed).scrollToPosition(9);
        shadowOf(main.getMainLooper()).idle();
        // Scrolled to the last of the 10 cards, an upward pull on the refresh layout loads the
        // next page: 10 + 2 = 12.
        drag(main.findViewById(R.id.refreshLayout), -600);
        waitFor(() -> count(feed) == 12);
    }

    @Test
    public void hostCardOpensChatAndProfile() {
        StubServer.Account host = host("Ann", 1);
        MainActivity main = start();
        RecyclerView feed = main.findViewById(R.id.rclv_home_c);
        // With a single host the feed has exactly one card.
        waitFor(() -> feed.getChildCount() == 1);
        View card = feed.getChildAt(0);
        assertEquals("Ann", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());

        card.findViewById(R.id.iv_msg).performClick();
        // Each click starts one intent, read back in click order: chat first, then profile.
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        card.findViewById(R.id.sdv_avator).performClick();
        Intent profile = nextStarted();
        assertEquals(ProfileSellerActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is opened with the host's uuid in the "id" extra.
        assertEquals(host.uuid, profile.getStringExtra("id"));
    }

    @Test
    public void switchShowsTopHostsAndCategoryGrids() {
        StubServer.Account online = host("Online", 1);
        // The busy host (state 0) is left out of the top strip but still counted in the first
        // grid.
        host("Busy", 0);
        // a host with no photo: the server gives the default head image
        StubServer.Account noHead = host("NoHead", 1);
        noHead.headIcon = null;
        MainActivity main = start();
        main.findViewById(R.id.homeCSwitch).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.containerSwitch).getVisibility());

        // top strip: only online hosts, side by side; a tap opens the profile
        RecyclerView top = main.findViewById(R.id.rclv_top);
        // Only Online and NoHead are online, giving two cards.
        waitFor(() -> top.getChildCount() == 2);
        top.getChildAt(0).performClick();
        // the server lists hosts in uuid order
        assertEquals(online.uuid.compareTo(noHead.uuid) < 0 ? online.uuid : noHead.uuid, nextStarted().getStringExtra("id"));
        // one grid per server menu; the first lists every host
        ViewPager pager = main.findViewById(R.id.homeCDataPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The first grid lists all three hosts, busy one included.
        waitFor(() -> pager.getChildCount() > 0 && count(pager.getChildAt(0).findViewById(R.id.homeDataRecycler)) == 3);

        main.findViewById(R.id.callSceenSwitch).performClick();
        // callSceenSwitch returns from the switch view to the normal container.
        assertEquals(View.VISIBLE, main.findViewById(R.id.containerNormal).getVisibility());
    }

    @Test
    public void homeBShowsTheBannerAndCategoryGrids() {
        // With variant "B" the main screen's first fragment is HomeBFragment instead of
        // HomeCFragment.
        server.homeVariant = "B";
        server.banners.add("banner1.png");
        host("Ann", 1);
        try {
            MainActivity main = start();
            Fragment home = main.getSupportFragmentManager().getFragments().get(0);
            assertTrue(home instanceof HomeBFragment);
            waitFor(() -> main.findViewById(R.id.homeBBanner).getVisibility() == View.VISIBLE);
            ViewPager pager = main.findViewById(R.id.homeBDataPager);
            // The single host fills the first grid with one item.
            waitFor(() -> pager.getChildCount() > 0 && count(pager.getChildAt(0).findViewById(R.id.homeDataRecycler)) == 1);
        } finally {
            // Restored even on failure so later tests get home "1" and no banner.
            server.homeVariant = "1";
            server.banners.clear();
        }
    }

    /** The second page of the first category grid fails once; the user pulls up again until it shows. */
    private static void pullUpAgainAfterAFailedPage(ViewPager pager) {
        // With 12 hosts the first page holds 10.
        waitFor(() -> pager.getChildCount() > 0 && count(pager.getChildAt(0).findViewById(R.id.homeDataRecycler)) == 10);
        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.homeDataRecycler);
        View refresh = pager.getChildAt(0).findViewById(R.id.refreshLayout);
        // The original handler is kept to delegate to and to restore afterwards.
        StubServer.Handler menuData = server.handler("MENU_DATA2");
        AtomicBoolean failed = new AtomicBoolean();
        // compareAndSet makes only the first page-2 request answer 500 "Busy"; every later request
        // goes to the original handler.
        server.route("MENU_DATA2", req -> "2".equals(req.str("page")) && failed.compareAndSet(false, true)
                ? StubServer.result(500, "Busy", null) : menuData.handle(req));
        try {
            grid.scrollToPosition(9);
            shadowOf(grid.getContext().getMainLooper()).idle();
            drag(refresh, -600);
            waitFor(failed::get);
            // Each false check pulls again, so the test needs some later pull to bring the grid to
            // 12, not the very next one.
            waitFor(() -> {
                if (count(grid) == 12) return true;
                drag(refresh, -600);
                return false;
            });
        } finally {
            // The route is put back even when a wait fails, so other tests use the normal handler.
            server.route("MENU_DATA2", menuData);
        }
    }

    @Test
    public void categoryGridLoadsAFailedPageOnTheNextPull() {
        for (int i = 0; i < 12; i++) host("Host" + i, 1);
        MainActivity main = start();
        // The category grids only exist in the switch view.
        main.findViewById(R.id.homeCSwitch).performClick();
        pullUpAgainAfterAFailedPage(main.findViewById(R.id.homeCDataPager));
    }

    @Test
    public void homeBGridLoadsAFailedPageOnTheNextPull() {
        server.homeVariant = "B";
        for (int i = 0; i < 12; i++) host("Host" + i, 1);
        try {
            pullUpAgainAfterAFailedPage(start().findViewById(R.id.homeBDataPager));
        } finally {
            server.homeVariant = "1";
        }
    }

    @Test
    public void personalCenterShowsMyDataAndOpensItsScreens() {
        // State 0 should show the busy label in the personal center.
        me.state = 0;
        MainActivity main = start();
        clickTab(main, 3);
        waitFor(() -> main.getString(R.string.busy).equals(((TextView) main.findViewById(R.id.meState)).getText().toString()));
        assertEquals("Me", ((TextView) main.findViewById(R.id.meName)).getText().toString());

        main.findViewById(R.id.meWallet).performClick();
        assertEquals(RechargeNewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tabsBeyondHomeNeedASession() {
        MainActivity main = start();
        // With home variant "1" the first fragment is HomeCFragment.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeCFragment);
        // With the session present, tab 2 shows the messages fragment.
        clickTab(main, 2);
        Fragment messages = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RelationShipFragment).findFirst().get();
        assertTrue(messages.isVisible());

        // Dropping the session after start: tapping tab 1 opens the login screen instead, and the
        // selected tab stays at 2.
        prefs().edit().remove("session").apply();
        clickTab(main, 1);
        assertEquals(LoginHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(2, ((MainTabLayout) main.findViewById(R.id.mainTab)).getCurrentTab());
    }
}
