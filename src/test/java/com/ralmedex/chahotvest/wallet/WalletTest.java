/*
 * Tests the wallet flows against the stub server's WalletApi and a BillingClient whose static
 * paymentsApproved flag decides whether store purchases succeed. @Before registers the gift and
 * wallet path keys, gives a new account 20 coins and connects push. It also starts MainActivity,
 * which runs the store's purchase flows. Each test then drives a screen (wallet, payment
 * selection, call recharge sheet, VIP, first-charge offer) and checks the server's orders, the
 * account's coins, vip and firstCharge fields, and the UserConstants balance. @After clears the
 * payment flag and push, so approvals don't carry into the next test.
 */
package com.ralmedex.chahotvest.wallet;

import static com.ralmedex.chahotvest.gift.GiftTest.logIn;
import static com.ralmedex.chahotvest.gift.GiftTest.storePaths;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import com.ralmedex.chahotvest.bean.GoogleRechargeOrderBean;
import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.ServerTest;
import com.ralmedex.chahotvest.app.App;
import com.ralmedex.chahotvest.constants.UserConstants;
import com.ralmedex.chahotvest.gift.GiftTest;
import com.ralmedex.chahotvest.ui.activity.MainActivity;
import com.ralmedex.chahotvest.ui.activity.MchRechargeActivity;
import com.ralmedex.chahotvest.ui.activity.ProfileSellerActivity;
import com.ralmedex.chahotvest.ui.activity.RechargeNewActivity;
import com.ralmedex.chahotvest.ui.activity.RechargePaymentWallActivity;
import com.ralmedex.chahotvest.ui.activity.SelectPaymentActivity;
import com.ralmedex.chahotvest.ui.activity.SubscriptionActivity;
import com.ralmedex.chahotvest.ui.activity.VIPPrivacyPolicyActivity;
import com.ralmedex.chahotvest.ui.activity.VideoChatActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


import java.util.List;
import java.util.stream.Collectors;

import server.StubServer;
import server.WalletApi;

/** J59 wallet, J60 other methods, J61 Google Play verification, J62 in a call, J63 VIP, J65 first recharge, J66 prompts. */
public class WalletTest extends ServerTest {
    private StubServer.Account me;

    @Before
    public void logInAndStartMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The wallet path keys are added to the gift set from GiftTest, because the call tests
        // send gifts as well.
        storePaths(GiftTest.PATHS);
        storePaths("RECHARGE_TYPE_LIST2", "FINANCE_PAYMENTWAL_RECHARGE_INIT2", "FINANCE_GOOGLE_RECHARGE_NOTIFY",
                "FINANCE_VIP_SUBSCRIBE_PURCHASE", "FINANCE_VIP_SUBSCRIPTION_SORT2", "FINANCE_VIP_LAST_PRODUCT2",
                "FIRST_CHARGE2", "balancePath", "GET_IM_SIGN");
        // Every balance check starts from these 20 coins. For example, buying coins_60 leads to
        // 80, and then 140 after a second pack.
        me = server.createAccount(null, null);
        me.coins = 20;
        logIn(me);
        // With channel status true, a pack tap goes straight to the store flow. Tests that set it
        // to false get SelectPaymentActivity first.
        App.Companion.getAppConfig().setChannelStatus(true);
        GiftTest.connectPush();
        // the main screen runs the store's purchase flows (RechargeEvent, SubscribeInfoEvent)
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void unpaid() {
        // paymentsApproved is static, so it is reset after each test. Otherwise a test that
        // approved payments would make the next test's purchases succeed.
        BillingClient.paymentsApproved = false;
        GiftTest.disconnectPush();
    }

    /**
     * Skips started intents until one targets cls, then launches that one. Intents started along
     * the way, such as from MainActivity, are dropped.
     */
    private static <T extends Activity> T started(Class<T> cls) {
        Intent intent = nextStarted();
        while (!intent.getComponent().getClassName().equals(cls.getName())) intent = nextStarted();
        return launch(intent, cls);
    }

    /**
     * Waits until the list has a child at index, because rows appear only after the server's data
     * arrives.
     */
    private static void tap(RecyclerView list, int index) {
        waitFor(() -> list.getChildCount() > index);
        list.getChildAt(index).performClick();
    }

    /** The order this test's account placed. */
    private WalletApi.Order order() {
        // Orders from other accounts may be in the map, so the wait and the filter both match on
        // this account's uuid. If there are several, findFirst returns the first one the map's
        // iteration yields.
        waitFor(() -> server.wallet.orders.values().stream().anyMatch(o -> o.uuid.equals(me.uuid)));
        return server.wallet.orders.values().stream().filter(o -> o.uuid.equals(me.uuid)).findFirst().orElseThrow();
    }

    @Test
    public void walletPackBoughtOnGooglePlayStaysUnpaid() {
        RechargeNewActivity wallet = launch(new Intent(app(), RechargeNewActivity.class), RechargeNewActivity.class);
        assertEquals("20", ((TextView) wallet.findViewById(R.id.myTotalSugar)).getText().toString());
        // Row 0 is the coins_60 pack. Without approval the store flow fails, so a toast appears
        // while the order stays unpaid and coins stay at 20.
        tap(wallet.findViewById(R.id.rclvRecharge), 0);

        WalletApi.Order order = order();
        assertEquals("coins_60", order.productId);
        waitFor(() -> ShadowToast.showedToast(app().getString(R.string.recharge_failed)));
        assertFalse(order.paid);
        assertEquals(20, me.coins);
    }

    @Test
    public void paidGooglePlayPurchaseIsVerifiedCreditedAndShown() {
        BillingClient.paymentsApproved = true;
        RechargeNewActivity wallet = launch(new Intent(app(), RechargeNewActivity.class), RechargeNewActivity.class);
        // Row 1 credits 330 coins: 20 + 330 = 350.
        tap(wallet.findViewById(R.id.rclvRecharge), 1);

        waitFor(() -> me.coins == 350);
        assertTrue(order().paid);
        // the balance pushed by the server closes the wallet
        waitFor(wallet::isFinishing);
        // The pushed balance also updates the client-side UserConstants value.
        assertEquals(350, UserConstants.INSTANCE.getBalance());
    }

    @Test
    public void paidPurchaseLeftUnconsumedIsCreditedAtTheNextStart() throws Exception {
        // the order and its local row, as the app writes them before the store's flow, and the store's paid purchase
        assertEquals(200, GiftTest.post("FINANCE_RECHARGE_PREPARE2", me, "{\"sortid\":\"coins_330\",\"sourcename\":\"GOOGLE_PAY\"}"));
        GoogleRechargeOrderBean row = new GoogleRechargeOrderBean();
        row.setSku("coins_330");
        row.setOrderNo(order().id);
        // The local row pairs the sku with the server order id. It is how the next start can tell
        // which order an unconsumed purchase pays for.
        App.Companion.getInstance().getDaoSession().insertOrReplace(row);
        // A separate client whose listener ignores results, so the purchase is made but never
        // handled or consumed.
        BillingClient store = BillingClient.newBuilder(app()).setListener((result, purchases) -> {}).build();
        store.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult result) {}
            public void onBillingServiceDisconnected() {}
        });
        BillingClient.paymentsApproved = true;
        // Queries coins_330 and launches the billing flow with no activity. Approval was switched
        // on at 415, so the purchase is paid.
        store.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(List.of("coins_330")).setType(BillingClient.SkuType.INAPP).build(),
                (result, details) -> store.launchBillingFlow(null, BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build()));

        // A new MainActivity start finds the unconsumed purchase, verifies it and credits the
        // order: 20 + 330 = 350.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> me.coins == 350);
        assertTrue(order().paid);
        // The local row is removed once the order is credited.
        waitFor(() -> App.Companion.getInstance().getDaoSession().getGoogleRechargeOrderBeanDao().loadAll().isEmpty());
    }

    @Test
    public void paymentwallPageOpensForTheOrderAndItsNotificationCredits() throws Exception {
        App.Companion.getAppConfig().setChannelStatus(false);
        RechargeNewActivity wallet = launch(new Intent(app(), RechargeNewActivity.class), RechargeNewActivity.class);
        tap(wallet.findViewById(R.id.rclvRecharge), 0);
        SelectPaymentActivity select = started(SelectPaymentActivity.class);
        // Payment method index 2 leads to RechargePaymentWallActivity.
        tap(select.findViewById(R.id.recyPayment), 2);
        select.findViewById(R.id.btnPayNow).performClick();

        RechargePaymentWallActivity page = started(RechargePaymentWallActivity.class);
        WalletApi.Order order = order();
        WebView web = page.findViewById(R.id.web_privacy);
        // The page's URL carries the server order id as orderId.
        assertEquals(server.base() + "/api/PAY_PAGE?orderId=" + order.id, shadowOf(web).getLastLoadedUrl());
        assertFalse(order.paid);

        // The notification is posted with no account, as an outside provider would send it. It
        // credits the 60-coin pack: 20 + 60 = 80.
        assertEquals(200, GiftTest.post("PAY_NOTIFY", null, "{\"orderId\":\"" + order.id + "\"}"));
        assertEquals(80, me.coins);
        assertEquals(91, me.ledger.get(0).get("type"));
        // The credit also closes the payment selection screen.
        waitFor(select::isFinishing);
    }

    /** The methods the payment screen marks as selected. */
    private static List<String> marked(SelectPaymentActivity select) {
        // Boolean.TRUE.equals counts a null select as unmarked.
        return select.getPaymentAdapter().getData().stream()
                .filter(m -> Boolean.TRUE.equals(m.getSelect())).map(m -> m.getRechargeType()).collect(Collectors.toList());
    }

    @Test
    public void theFirstMethodShownIsPreselectedAndOneMethodStaysMarked() {
        App.Companion.getAppConfig().setChannelStatus(false);
        // With GOOGLE_PAY removed, only two methods show up front, and PAY_PAL is first and
        // preselected.
        server.wallet.shownUpFront.remove("GOOGLE_PAY");
        try {
            RechargeNewActivity wallet = launch(new Intent(app(), RechargeNewActivity.class), RechargeNewActivity.class);
            tap(wallet.findViewById(R.id.rclvRecharge), 0);
            SelectPaymentActivity select = started(SelectPaymentActivity.class);
            RecyclerView methods = select.findViewById(R.id.recyPayment);
            waitFor(() -> methods.getChildCount() == 2);
            assertEquals(List.of("PAY_PAL"), marked(select));

            // the strip shows every method; picking another moves the one mark
            tap(select.findViewById(R.id.recyMore), 0);
            tap(methods, 2);
            assertEquals(List.of("PAYMENTWALL"), marked(select));
            select.findViewById(R.id.btnPayNow).performClick();
            started(RechargePaymentWallActivity.class);
            assertEquals("PAYMENTWALL", order().method);
        } finally {
            // Restores GOOGLE_PAY even when an assertion fails, leaving shownUpFront as it was.
            server.wallet.shownUpFront.add("GOOGLE_PAY");
        }
    }

    @Test
    public void rechargeInACallWhenCoinsRunOut() {
        DialogFragment sheet = rechargeSheetInCall("call-recharge");
        tap(sheet.getDialog().findViewById(R.id.rclvRecharge), 0);
        assertEquals("coins_60", order().productId);
        // Payments are not approved here, so the order exists but the 20 coins are unchanged.
        assertEquals(20, me.coins);
    }

    @Test
    public void paidRechargeShowsTheNewBalanceInTheOpenRechargeSheets() {
        BillingClient.paymentsApproved = true;
        // The stored bindPhone must still read "5550100" after the balance updates at 501.
        prefs().edit().putString("bindPhone", "5550100").apply();
        DialogFragment sheet = rechargeSheetInCall("call-paid-recharge");
        tap(sheet.getDialog().findViewById(R.id.rclvRecharge), 0);
        waitFor(() -> me.coins == 80);
        TextView sheetTitle = sheet.getDialog().findViewById(R.id.tv_mch_title);
        // The open sheet's title shows the new balance of 20 + 60 = 80 without being reopened.
        waitFor(() -> sheetTitle.getText().toString().equals("80"));

        // the match's recharge pop-up
        MchRechargeActivity popUp = launch(new Intent(app(), MchRechargeActivity.class), MchRechargeActivity.class);
        tap(popUp.findViewById(R.id.rclvRecharge), 0);
        // A second coins_60 pack in the pop-up: 80 + 60 = 140.
        waitFor(() -> me.coins == 140);
        TextView popUpTitle = popUp.findViewById(R.id.tv_mch_title);
        waitFor(() -> popUpTitle.getText().toString().equals("140"));
        assertEquals(140, UserConstants.INSTANCE.getBalance());
        assertEquals("5550100", UserConstants.INSTANCE.getBindPhone());
    }

    /** Sends a gift in a call with too few coins, which opens the recharge sheet. */
    private DialogFragment rechargeSheetInCall(String callId) {
        StubServer.Account host = server.createAccount(null, null);
        host.type = 2;
        VideoChatActivity2 call = GiftTest.call(host, callId);
        call.findViewById(R.id.videoGift).performClick();
        View tab = call.findViewById(R.id.giftContainer);
        // Picks gift 1 in the gift tab before sending; with only the account's coins, the send
        // opens MchRechargeDialogFragment instead of going through.
        GiftTest.pick(tab, 1);
        tab.findViewById(R.id.send_gift).performClick();
        return GiftTest.dialog(call, "MchRechargeDialogFragment");
    }

    @Test
    public void vipPickingAnotherPlanThanTheirsGetsTheSubscribeButtonBack() {
        me.vip = true;
        me.vipProduct = "vip_1m";
        // 30L keeps the product in long. As int, 30 * 24 * 3600 * 1000 = 2,592,000,000 would
        // overflow past 2,147,483,647.
        me.vipDue = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        SubscriptionActivity vip = launch(new Intent(app(), SubscriptionActivity.class), SubscriptionActivity.class);
        TextView subscribe = vip.findViewById(R.id.button_subscribe);
        RecyclerView plans = vip.findViewById(R.id.rclv_subscribe);
        // The current plan leaves the subscribe button disabled once the plans load.
        waitFor(() -> plans.getChildCount() > 1 && !subscribe.isEnabled());
        tap(plans, 1);
        assertTrue(subscribe.isEnabled());
        // Choosing a different plan re-enables the button with the contine label.
        assertEquals(app().getString(R.string.contine), subscribe.getText().toString());
    }

    @Test
    public void vipSubscriptionIsCreditedOnlyWhenPaidAndShowsItsDueDate() {
        SubscriptionActivity vip = launch(new Intent(app(), SubscriptionActivity.class), SubscriptionActivity.class);
        TextView subscribe = vip.findViewById(R.id.button_subscribe);
        waitFor(() -> ((RecyclerView) vip.findViewById(R.id.rclv_subscribe)).getChildCount() > 0);
        TextView agreement = vip.findViewById(R.id.userAgreement);
        assertEquals("By subscribing you agree to the Terms of Service and Privacy Policy", agreement.getText().toString());
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) agreement.getText())
                .getSpans(0, agreement.length(), android.text.style.ClickableSpan.class);
        // The second clickable span in the agreement text opens VIPPrivacyPolicyActivity.
        links[1].onClick(agreement);
        assertEquals(VIPPrivacyPolicyActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The first attempt runs without approval, so it fails with a toast and vip stays false.
        subscribe.performClick();
        waitFor(() -> ShadowToast.showedToast(app().getString(R.string.recharge_failed)));
        assertFalse(me.vip);

        BillingClient.paymentsApproved = true;
        subscribe.performClick();
        waitFor(() -> me.vip);
        // The plan selected by default is vip_1m.
        assertEquals("vip_1m", me.vipProduct);
        waitFor(() -> !subscribe.isEnabled());
        assertTrue(UserConstants.INSTANCE.getVip());
        // Only the first three characters of the subscription_due_on string are compared with the
        // button text.
        assertTrue(subscribe.getText().toString().startsWith(app().getString(R.string.subscription_due_on).substring(0, 3)));
    }

    @Test
    public void firstRechargeOfferOpensWithTheGiftPanelAndIsOneTime() {
        // The server and prefs both mark the first-charge offer as available (1). This makes the
        // gift button on the profile open FirstChargeDialogFragment.
        me.firstCharge = 1;
        prefs().edit().putInt("firstCharge", 1).apply();
        BillingClient.paymentsApproved = true;
        StubServer.Account host = server.createAccount(null, null);
        host.type = 2;
        ProfileSellerActivity profile = launch(new Intent(app(), ProfileSellerActivity.class).putExtra("id", host.uuid), ProfileSellerActivity.class);
        profile.findViewById(R.id.profileGift).performClick();
        DialogFragment offer = GiftTest.dialog(profile, "FirstChargeDialogFragment");
        offer.getDialog().findViewById(R.id.btn_first_charge).performClick();

        // The first-charge pack credits 300 coins: 20 + 300 = 320. firstCharge then moves to 2, so
        // the offer is used up.
        waitFor(() -> me.coins == 320);
        assertEquals(2, me.firstCharge);
        assertEquals("first_charge", order().productId);
    }

    @Test
    public void callHeartbeatWithTooFewCoinsPromptsARecharge() {
        // Five coins are too few for the call, so the heartbeat opens
        // CoinInsufficientDialogFragment.
        me.coins = 5;
        VideoChatActivity2 call = GiftTest.call(server.createAccount(null, null), "call-prompt");
        DialogFragment prompt = GiftTest.dialog(call, "CoinInsufficientDialogFragment");
        prompt.getDialog().findViewById(R.id.tv_recharge).performClick();
        assertEquals(RechargeNewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void creditedPurchaseIsReportedToAnalytics() throws Exception {
        assertEquals(200, GiftTest.post("FINANCE_RECHARGE_PREPARE2", me, "{\"sortid\":\"coins_330\",\"sourcename\":\"PAY_PAL\"}"));
        // the provider posts to the notification address that the config hands out
        String config = new String(new java.net.URL(server.base() + "/profile/1.json").openStream().readAllBytes(), "UTF-8");
        // The notification address comes from HOST_SET.paypalNotify in the served profile config.
        String notify = new org.json.JSONObject(config).getJSONObject("HOST_SET").getString("paypalNotify");
        // Strips everything up to and including "/api/" (5 characters), so a path like ".../api/X"
        // becomes "X" for GiftTest.post.
        assertEquals(200, GiftTest.post(notify.substring(notify.indexOf("/api/") + 5), null, "{\"orderId\":\"" + order().id + "\"}"));

        // Waits for the crediting to be logged as a 4.99 USD purchase; the event for coins_330 is
        // checked just after.
        waitFor(() -> ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(l -> l.msg.equals("purchase 4.99 USD")));
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(l -> l.msg.startsWith("event coins_330 4.99")));
    }
}
