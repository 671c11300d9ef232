/*
 * Wraps the Google Play Billing client to sell in-app items and subscriptions, finish their
 * purchases and pass the results on to a CheckOrderListener. A purchase starts in
 * querySkusDetailsAndPurchase, which stores goodsType, price and order id, looks up the SKU,
 * records a GoogleRechargeOrderBean through the DAO session and launches the billing flow. The
 * result comes back through the PurchasesUpdatedListener built in initGooglePlayBind into
 * handlePurchase, which consumes in-app items or acknowledges subscriptions before calling the
 * listener. The goodsType field is shared state: every later callback branches on the value from
 * the most recent purchase request. Whenever the connection succeeds, queryAndConsumePurchase
 * sweeps up unfinished purchases left from earlier sessions.
 */
package com.ralmedex.chahotvest.util

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.bean.GoogleRechargeOrderBean
import com.ralmedex.chahotvest.bean.GoogleRechargeOrderBeanDao
import com.ralmedex.chahotvest.constants.UserConstants
import com.priroria.baselibs.rx.loge
import com.priroria.baselibs.rx.showToast

/**
 * Holds one BillingClient plus the details of the purchase in progress; initGooglePlayBind must
 * run first, and mCheckOrderListener must be set by the caller for any order callbacks to fire.
 */
class GoogleRechargeUtils {
    var TAG = "recharge:"
    var billingClient : BillingClient? = null
    /**
     * Set only by the connection callbacks; the other entry points check it and rebind when it is
     * false.
     */
    var mIsServiceConnected : Boolean = false
    var mContext : Context? = null
    var mCheckOrderListener : CheckOrderListener? =null
    /**
     * Either BillingClient.SkuType.INAPP or SUBS once a purchase starts; while it is still empty,
     * handlePurchase neither consumes nor acknowledges.
     */
    var goodsType = ""
    /**
     * Used only as the amount value in the failure tracking event.
     */
    var orderPice : Int? = 0
    var orderId : String? = ""


    /**
     * Each call builds a fresh BillingClient and replaces the old reference, so callbacks already
     * queued on the old client still run but later calls use the new one.
     */
    fun initGooglePlayBind(context: Context) {
        mContext = context
        billingClient = BillingClient
            .newBuilder(context)
            .setListener(object : PurchasesUpdatedListener {
                override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: MutableList<Purchase>?) {
                    // Response code 0 is OK and 1 is user cancelled; every returned purchase is
                    // handed to handlePurchase on success.
                    if (0 == billingResult?.responseCode && null != purchases) {
                        for (purchase in purchases) {
                            handlePurchase(purchase)
                        }
                    } else if (billingResult?.responseCode == 1) {
                        mContext?.let {
                            it.showToast(
                                mContext?.getString(R.string.recharge_failed) ?: " ：user cancelling"
                            )
                        }
                    } else if (!App.instance.isLoggedIn()) {
                        mContext?.let {
                            it.showToast(
                                mContext?.getString(R.string.google_pay_failed) ?: ""
                            )
                        }
                    } else {
                        mContext?.let {
                            it.showToast(
                                mContext?.getString(R.string.recharge_failed) ?: (" ：" + billingResult?.responseCode)
                            )
                        }

                    }
                }
            })
            .enablePendingPurchases()
            .build()

        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                loge(this, "billingClient-Connection：" + billingResult.responseCode)
                // Only a successful setup marks the service connected and triggers the sweep of
                // leftover purchases.
                if (billingResult.responseCode == 0) {
                    mIsServiceConnected = true
                    if (billingClient != null){
                        queryAndConsumePurchase(billingClient!!)
                    }
                }
            }

            // Reconnects immediately with the stored context, which builds yet another client.
            override fun onBillingServiceDisconnected() {
                mIsServiceConnected = false
                if (mContext != null){
                    initGooglePlayBind(mContext!!)
                }
            }
        })
    }

    

    /**
     * Both subscription and in-app purchases found here are consumed, not only in-app ones. Each
     * one must be PURCHASED and not yet acknowledged.
     */
    fun queryAndConsumePurchase(billingClient: BillingClient){
        // Subscriptions are checked first, then in-app items; both lists go through the same
        // PURCHASED and unacknowledged filter.
        val subsResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
        if (null != subsResult.purchasesList) {
            val size = subsResult.purchasesList.size
            for (i in 0 until size) {
                val purchase = subsResult.purchasesList[i]
                if (Purchase.PurchaseState.PURCHASED == purchase.purchaseState && !purchase.isAcknowledged) {
                    consumePuchase(billingClient,purchase)
                }
            }
        }

        val inAppResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        if (null != inAppResult.purchasesList) {
            for (purchase in inAppResult.purchasesList) {
                if (Purchase.PurchaseState.PURCHASED == purchase.purchaseState && !purchase.isAcknowledged) {
                    consumePuchase(billingClient,purchase)
                }
            }
        }
    }

    /**
     * On a successful consume, it copies the Play receipt JSON and signature onto every local
     * order row with the same SKU, asks the listener to upload orders again, and then acknowledges
     * the purchase without triggering checkOrder.
     */
    private fun consumePuchase(client: BillingClient,purchase: Purchase){
        val builder = ConsumeParams.newBuilder()
        builder.setPurchaseToken(purchase.purchaseToken)
        builder.setDeveloperPayload(purchase.developerPayload)
        client.consumeAsync(builder.build(), object : ConsumeResponseListener {
            override fun onConsumeResponse(result: BillingResult, token: String?) {
                Log.e(TAG, "onConsumeResponse, code=" + result.responseCode)
                if (result.responseCode == 0) {
                    Log.i(TAG, "onConsumeResponse,code=BillingResponseCode.OK")
                    val beanDao = App.instance.getDaoSession()?.googleRechargeOrderBeanDao
                    // Rows are matched by SKU alone, so several pending orders for one product all
                    // receive this purchase's data.
                    var list = beanDao?.queryBuilder()
                        ?.where(GoogleRechargeOrderBeanDao.Properties.Sku.eq(purchase.sku))
                        ?.orderAsc(GoogleRechargeOrderBeanDao.Properties.Sku)
                        ?.list()

                    loge(this@GoogleRechargeUtils, "recharge--->2.查询历史充值" + purchase.sku)

                    if (CollectionUtils.isNotEmpty(list)) {
                        loge(this@GoogleRechargeUtils, "recharge--->5.查询历史列表个数" + list?.size)
                        for (entity in list!!) {
                            loge(this@GoogleRechargeUtils, "recharge--->8.查询历史列表数据" + purchase.signature)
                            entity.purchaseData = purchase.originalJson
                            entity.dataSignature = purchase.signature
                        }
                        // Called only when at least one matching local row exists; with no rows
                        // the purchase is still acknowledged.
                        mCheckOrderListener?.reUploadOrder()
                    }
                    // Passing false means the acknowledge callback only logs and never routes to
                    // checkOrder or checkVIPOrder.
                    acknowledgePurchase(client, purchase, false)
                } else {
                    Log.i(TAG, "onConsumeResponse=getDebugMessage==" + result.debugMessage)
                }
            }
        })
    }

    /**
     * When needCheck is true, the goodsType in effect when the acknowledgement returns decides the
     * route: INAPP goes to checkOrder and SUBS to checkVIPOrder.
     */
    private fun acknowledgePurchase(client: BillingClient,purchase: Purchase, needCheck : Boolean){
        var acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .setDeveloperPayload(purchase.developerPayload)
            .build()

        client.acknowledgePurchase(acknowledgePurchaseParams, object : AcknowledgePurchaseResponseListener {
            override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                if (billingResult.responseCode == 0) {
                    Log.i(TAG, "Acknowledge purchase success")
                    if (needCheck){
                        if (goodsType == BillingClient.SkuType.INAPP) {
                            mCheckOrderListener?.checkOrder(purchase)
                        }else if (goodsType == BillingClient.SkuType.SUBS) {
                            mCheckOrderListener?.checkVIPOrder(purchase)
                        }
                    }
                }else{
                    Log.i(TAG, "Acknowledge purchase failed,code="+billingResult.responseCode+",\nerrorMsg="+billingResult.debugMessage)
                }
            }
        })
    }

    /**
     * Pending or already acknowledged purchases are ignored. After that the purchase type comes
     * from the goodsType field, not from the purchase itself.
     */
    fun handlePurchase(purchase: Purchase) {
        if (Purchase.PurchaseState.PURCHASED == purchase.purchaseState && !purchase.isAcknowledged) {

            // Rebinding here swaps billingClient, so the consume or acknowledge below runs on the
            // new, possibly still connecting client.
            if (!mIsServiceConnected && mContext != null){
                initGooglePlayBind(mContext!!)
            }

            val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).setDeveloperPayload(purchase.developerPayload).build()

            loge(this@GoogleRechargeUtils, "purchase--->" + purchase.purchaseToken + purchase.signature)

            // In-app items are consumed so they can be bought again; on success the local rows get
            // the receipt data and checkOrder is called.
            if (goodsType == BillingClient.SkuType.INAPP) {
                billingClient?.consumeAsync(consumeParams, object : ConsumeResponseListener {
                    override fun onConsumeResponse(result: BillingResult?, outToken: String?) {
                        if (result?.responseCode == 0) {
                            // goodsType is checked again because it may have changed while the
                            // consume was running.
                            if (goodsType == BillingClient.SkuType.INAPP){
                                val beanDao = App.instance.getDaoSession()?.googleRechargeOrderBeanDao
                                var list = beanDao?.queryBuilder()
                                    ?.where(GoogleRechargeOrderBeanDao.Properties.Sku.eq(purchase.sku))
                                    ?.orderAsc(GoogleRechargeOrderBeanDao.Properties.Sku)
                                    ?.list()
                                if (CollectionUtils.isNotEmpty(list)) {
                                    for (entity in list!!) {
                                        entity.purchaseData = purchase.originalJson
                                        entity.dataSignature = purchase.signature
                                    }
                                }
                                loge(this, "recharge--->3.充值成功订单更新" + purchase.sku)
                                loge(this, "recharge--->10.充值成功订单更新" + purchase.signature)
                                loge(this, "recharge--->10.充值成功订单更新" + purchase.signature)
                                mCheckOrderListener?.checkOrder(purchase)
                            }
                        } else {

                            //充值失败埋点
                            ZhugeIoTrackEventUtil.onTrack( "充值_充值失败", "金额档位",orderPice,"支付方式","google pay", "来源", App.instance.getChannel(), "失败原因",result?.responseCode)
                        }
                    }
                })
            }else if (goodsType == BillingClient.SkuType.SUBS){
                // Subscriptions are acknowledged rather than consumed, and passing true routes the
                // result to checkVIPOrder.
                if (billingClient != null && !purchase.isAcknowledged) {
                    acknowledgePurchase(billingClient!!,purchase, true)
                }
            }

        }
    }


    /**
     * Stores the purchase details in fields first so the asynchronous purchase callbacks can read
     * them later.
     */
    fun querySkusDetailsAndPurchase(context: AppCompatActivity, rechargeSortInfoId: String,goodsType :String,orderPice : Int?,orderId : String? = "") {
        this.goodsType = goodsType
        this.orderPice = orderPice
        this.orderId = orderId

        if (!mIsServiceConnected){
            initGooglePlayBind(context)
        }

        querySkusDetails(context, rechargeSortInfoId,goodsType, object : SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(billingResult: BillingResult?, skuDetailsList: MutableList<SkuDetails>?) {
                loge(
                    this,
                    "billingClient-querySkuDetails：" + billingResult?.debugMessage + "--skuDetailsList--" + skuDetailsList?.size
                )

                // Only a successful query with a non-empty list goes on; the loop launches the
                // flow for the entry whose SKU equals the requested id.
                if (billingResult?.responseCode == 0 && CollectionUtils.isNotEmpty(skuDetailsList)) {
                    for (skuDetails in skuDetailsList!!) {
                        if (skuDetails?.sku.equals(rechargeSortInfoId)) {

                            // Any type other than INAPP or SUBS yields an empty feature name.
                            val featureType =
                                if (goodsType == BillingClient.SkuType.INAPP) BillingClient.FeatureType.IN_APP_ITEMS_ON_VR
                                else if (goodsType == BillingClient.SkuType.SUBS) BillingClient.FeatureType.SUBSCRIPTIONS
                                else ""
                            // The billing flow is launched only when the client reports the
                            // feature as supported.
                            if (isFeatureSupported(featureType, context)) {

                                if (!mIsServiceConnected){
                                    initGooglePlayBind(context)
                                }
                                skuDetails.price

                                val builder = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                                //订阅的支持后续订阅变更
                                val lastSku = UserConstants.vipLastProduct
                                // If a different VIP product is stored, the purchase becomes a
                                // replacement: for example, a stored monthly SKU and a requested
                                // yearly SKU start an upgrade with immediate time proration, while
                                // requesting the stored SKU again starts a plain purchase.
                                if (goodsType == BillingClient.SkuType.SUBS && !TextUtils.isEmpty(lastSku) && rechargeSortInfoId != lastSku){
                                    builder.setOldSku(lastSku,rechargeSortInfoId).setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION)
                                }
                                val billingFlowParams = builder.build()

                                // The local order row is written before the billing flow opens, so
                                // the consume paths can later find it by SKU and attach the
                                // receipt.
                                var googlePay = GoogleRechargeOrderBean()
                                googlePay.sku = rechargeSortInfoId
                                googlePay.orderNo = orderId
                                App.instance.getDaoSession()?.insertOrReplace(googlePay)
                                loge(
                                    this,
                                    "recharge--->1.生成预生产订单录入" + rechargeSortInfoId
                                )

                                billingClient?.launchBillingFlow(context, billingFlowParams)
                            }
                        }
                    }
                }else if (!App.instance.isLoggedIn()) {
                    mContext?.let {
                        it.showToast(
                            mContext?.getString(R.string.google_pay_failed) ?: ""
                        )
                    }
                }
            }
        })

    }

    /**
     * Queries details for exactly one SKU of the given type and hands the raw result to the
     * caller's listener.
     */
    fun querySkusDetails(
        context: AppCompatActivity,
        rechargeSortInfoId: String,
        skuType: String,
        skuDetailsResponseListener: SkuDetailsResponseListener
    ){

        if (!mIsServiceConnected){
            initGooglePlayBind(context)
        }

        val skuList = ArrayList<String>()
        skuList.add(rechargeSortInfoId)

        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(skuType)
        billingClient?.querySkuDetailsAsync(params.build(), skuDetailsResponseListener)
    }

    /**
     * Returns true only for response code 0; a null client gives a null result and so returns
     * false.
     */
    fun isFeatureSupported(feature: String, context: Context): Boolean {
        var errorMsg: String? = null

        if (!mIsServiceConnected){
            initGooglePlayBind(context)
        }

        val result = billingClient?.isFeatureSupported(feature)
        if (result?.responseCode == 0) {
            return true //确定设备支持“feature”
        } else {
            errorMsg = result?.debugMessage
        }
        loge(this, "isFeatureSupported: isFeatureSupported = false , errorMsg : $errorMsg")
        //设备不支持或发生错误时执行.
        //不要启动购买流程
        return false
    }

    /**
     * Implemented by the caller to check orders after billing: checkOrder for consumed in-app
     * items, checkVIPOrder for acknowledged subscriptions, and reUploadOrder after leftover
     * purchases are consumed.
     */
    interface CheckOrderListener {
        fun checkOrder(purchase: Purchase)
        fun checkVIPOrder(purchase: Purchase)
        fun reUploadOrder()
    }

}
