// Stand-in for Google Play Billing 2.x (com.android.billingclient.api.BillingClient). There is no
// Play Store here, so the store answers unpaid: the connection succeeds, each asked-for product is
// listed (with no price), and a purchase flow ends as cancelled without a purchase, so
// queryPurchases finds nothing. Only test code may set paymentsApproved; the flow then completes
// a purchase that the app can find, consume and acknowledge.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    /** Set by tests only: true makes a purchase flow complete as paid. */
    public static volatile boolean paymentsApproved = false;

    /** Purchases not yet consumed, as the store keeps them per account. */
    private static final List<Purchase> OWNED = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> OWNED_TYPES = Collections.synchronizedList(new ArrayList<>());

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int ITEM_NOT_OWNED = 8;

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
        public static final String IN_APP_ITEMS_ON_VR = "inAppItemsOnVr";
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This does nothing here, and build() accepts a client without it and without a listener;
         * the Play Billing 2.x build() throws IllegalArgumentException in both of those cases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    /**
     * This connects at once and reports success on the caller's thread before returning, so
     * onBillingServiceDisconnected is never called. The library binds to the Play service
     * asynchronously, can report a failed setup, and calls onBillingServiceDisconnected when the
     * connection drops.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        stateListener.onBillingSetupFinished(new BillingResult(OK, ""));
    }

    private BillingResult result(int code) {
        return new BillingResult(connected ? code : SERVICE_DISCONNECTED, connected ? "" : "Service disconnected");
    }

    /**
     * Every feature is reported as supported here, whatever the device; the library answers
     * according to the device and its Play Store.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> found = new ArrayList<>();
        synchronized (OWNED) {
            for (int i = 0; i < OWNED.size(); i++) {
                if (OWNED_TYPES.get(i).equals(skuType)) found.add(OWNED.get(i));
            }
        }
        return new Purchase.PurchasesResult(found);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skusList) {
            try {
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.skuType).put("price", "")));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        responseListener.onSkuDetailsResponse(result(OK), connected ? details : null);
    }

    /**
     * This shows no purchase screen and ignores the activity, oldSku and proration mode; the
     * library opens the Play purchase screen from the activity and applies the old SKU and
     * proration mode to a subscription change.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) return result(OK);
        if (!paymentsApproved) {
            listener.onPurchasesUpdated(new BillingResult(USER_CANCELED, "No payment was made"), null);
            return result(OK);
        }
        try {
            String json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", context.getPackageName())
                    .put("productId", params.skuDetails.getSku())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("developerPayload", "")
                    .put("acknowledged", false)
                    .toString();
            Purchase purchase = new Purchase(json, "");
            synchronized (OWNED) {
                OWNED.add(purchase);
                OWNED_TYPES.add(params.skuDetails.getType());
            }
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            listener.onPurchasesUpdated(result(OK), purchases);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result(OK);
    }

    /**
     * The listener is called before this method returns; the library answers consumeAsync
     * asynchronously.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean removed = false;
        synchronized (OWNED) {
            for (int i = 0; i < OWNED.size(); i++) {
                if (OWNED.get(i).getPurchaseToken().equals(params.purchaseToken)) {
                    OWNED.remove(i);
                    OWNED_TYPES.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        responseListener.onConsumeResponse(result(removed ? OK : ITEM_NOT_OWNED), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        boolean found = false;
        synchronized (OWNED) {
            for (int i = 0; i < OWNED.size(); i++) {
                Purchase owned = OWNED.get(i);
                if (owned.getPurchaseToken().equals(params.purchaseToken)) {
                    try {
                        OWNED.set(i, new Purchase(new JSONObject(owned.getOriginalJson()).put("acknowledged", true).toString(), owned.getSignature()));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    found = true;
                    break;
                }
            }
        }
        responseListener.onAcknowledgePurchaseResponse(result(found ? OK : ITEM_NOT_OWNED));
    }
}
