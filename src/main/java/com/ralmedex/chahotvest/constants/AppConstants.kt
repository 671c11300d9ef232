/*
 * Every value here comes from the Preference store, not from the compiled code. Hosts and config
 * values use Preference delegates with fixed keys. Each Stored endpoint reads the key equal to its
 * own property name, so renaming a property changes the key it looks up. The path functions read
 * keys equal to their function names. Stored properties and path functions pass "" as the default
 * and read the store on every access, so entries written later are seen without rebuilding
 * anything.
 */
package com.ralmedex.chahotvest.constants

import com.priroria.baselibs.utils.Preference
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Hosts and endpoint paths. WelcomeActivity stores the server config's hosts and PATH_MAPPING in the
 * preferences; each endpoint reads the entry whose key is its own name.
 */
object AppConstants {

    /** Reads the stored config entry named like the property. */
    private object Stored : ReadOnlyProperty<Any?, String> {
        /**
         * property.name is the bare Kotlin name, so ACCOUNT_LOGIN reads the key "ACCOUNT_LOGIN".
         * The read happens on each get.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>): String = Preference.read(property.name, "")
    }

    /**
     * Reads one entry by literal key, with "" as the default; only the path functions below use
     * it.
     */
    private fun stored(key: String): String = Preference.read(key, "")

    /**
     * These host values use fixed keys such as "api" that differ from their property names, which
     * is why they use Preference rather than Stored.
     */
    val BASE_URL by Preference("api", "")
    val SOURCE_URL by Preference("source", "")
    val KEY_PIC_API by Preference("picApi", "")
    val LOCAL_SOURCE2 by Preference("localSource", "")
    val KEY_PAYPAL_NOTIFY2 by Preference("paypalNotify", "")
    /**
     * The default 0 makes this an Int entry, unlike the String entries around it.
     */
    val configVersion by Preference("CONFIG_VERSION", 0)

    /** How many config addresses (BASE_CONFIG<i>) may be tried; one before any config is known. */
    var CONFIG_SIZE = 1
    /**
     * A var, so an assignment goes through the delegate's setter for the "socket" key.
     */
    var SOCKET_URL by Preference("socket", "")
    /**
     * Boolean entry under the key "perosnalRuleTips", false by default. It is a var, so an
     * assignment goes through the delegate.
     */
    var perosnalRuleTips by Preference("perosnalRuleTips", false)

    /**
     * Keys keep any trailing digits: FAST_LOGIN2 reads "FAST_LOGIN2", and FIREBASE_VERIFY and
     * FIREBASE_VERIFY2 are separate entries.
     */
    val ACCOUNT_LOGIN by Stored
    val ACCOUNT_REGISTER2 by Stored
    val ASSIGN_MENU_DATA2 by Stored
    val CALL_REQUEST by Stored
    val CHANGE_STATE by Stored
    val DELETE_COUNT by Stored
    val DEL_SHOW_IMAGE2 by Stored
    val EDIT_INFO_BIRTHDAY2 by Stored
    val EDIT_INFO_INTRODUCTION2 by Stored
    val EDIT_INFO_NAME2 by Stored
    val EDIT_INFO_REG_AFTER2 by Stored
    val FAST_LOGIN2 by Stored
    val FINANCE_GOOGLE_RECHARGE_NOTIFY by Stored
    val FINANCE_TOKEN_STREAM2 by Stored
    val FINANCE_VIP_LAST_PRODUCT by Stored
    val FINANCE_VIP_SUBSCRIBE_PURCHASE by Stored
    val FIREBASE_VERIFY by Stored
    val FIREBASE_VERIFY2 by Stored
    val GET_BECOME_APPLY_V22 by Stored
    val GET_IM_SIGN by Stored
    val GET_NEW_EMOJI_LIST by Stored
    val GET_VERIFY_CODE2 by Stored
    val IM_DELETE_FRIEND2 by Stored
    val INIT_APP2 by Stored
    val MAIN_BUYER_SETTING2 by Stored
    val MAIN_SELF_ALL by Stored
    val MAIN_SELLER_SETTING2 by Stored
    val MATCH_ADD_FRIEND by Stored
    val MATCH_RANDOM_SELLER by Stored
    val MATCH_RECHARGE_SORT by Stored
    val MATCH_REMAINING by Stored
    val MENU_DATA2 by Stored
    val MENU_MATCH2 by Stored
    val PAGE_IM_FRIENDS2 by Stored
    val PORTAL_VERSION_GET2 by Stored
    val ROLE_BRANCH_INIT by Stored
    val SELLER_CERTIFICATION2 by Stored
    val SELLER_RESOURCES_INFO2 by Stored
    val UPLOAD_CERT_VIDEO2 by Stored
    val UPLOAD_CERT_VIDEO_COVER2 by Stored
    val UPLOAD_FILE_INFO2 by Stored
    val UPLOAD_IMG2 by Stored
    val UPLOAD_SHOW_IMAGE_V22 by Stored

    val ANCHOR_CENTER2 by Stored
    val ASK_GIFT2 by Stored
    val CALL_HANG_UP2 by Stored
    val CALL_HISTORY2 by Stored
    val DELETE_CALL_HISTORY2 by Stored
    val EDIT_LANGUAGES2 by Stored
    val EXTRACT_APPLY2 by Stored
    val FEED_BACK2 by Stored
    val FIRST_CHARGE2 by Stored
    val GET_EXTRACT_APPLY2 by Stored
    val GET_LANGUAGES2 by Stored
    val GIFT_LIST2 by Stored
    val HOME_BANNER2 by Stored
    val IN_BLACK_LIST2 by Stored
    val LOGOUT2 by Stored
    val LOST_SEND_KEY_MSG_NUM2 by Stored
    val REPORT_JOIN_CHANNEL2 by Stored
    val TEST_PROFILE2 by Stored
    val VALIDATE_CODE2 by Stored
    val VALIDATE_EMAIL2 by Stored
    val VIDEO_ANSWER2 by Stored
    val VIDEO_ANSWER_ROBOT2 by Stored

    /**
     * Each function reads the key spelled like its own name; for example, balancePath() reads
     * "balancePath". The read happens at each call.
     */
    fun balancePath() = stored("balancePath")
    fun balancePathV2() = stored("balancePathV2")
    fun bindPaypalPath() = stored("bindPaypalPath")
    fun blockListPath() = stored("blockListPath")
    fun cancelBlockPath() = stored("cancelBlockPath")
    fun canIMChatPath() = stored("canIMChatPath")
    fun getLanguagePath() = stored("getLanguagePath")
    fun imAddFriendPath() = stored("imAddFriendPath")
    fun quicklyReplayPath() = stored("quicklyReplayPath")
    fun varifyBeforeReplayPath() = stored("varifyBeforeReplayPath")
    fun countryConfigPath() = stored("countryConfigPath")
    fun uploadCountryPath() = stored("uploadCountryPath")
    fun sendAKeyMsgPath() = stored("sendAKeyMsgPath")

    /**
     * The enclosing Paths object adds nothing to the key; only the property name is used.
     */
    object Paths {
        val DEL_SHOW_VIDEO2 by Stored
        val EMAIL_RESET_PASSWORD2 by Stored
        val FEED_BACK_LIST2 by Stored
        val FINANCE_PAYMENTWAL_RECHARGE_INIT2 by Stored
        val FINANCE_RECHARGE_PREPARE2 by Stored
        val FINANCE_VIP_LAST_PRODUCT2 by Stored
        val FINANCE_VIP_SUBSCRIPTION_SORT2 by Stored
        val GET_CALLER_INFO_V22 by Stored
        val GET_SHOW_VIDEO_PERSONAL2 by Stored
        val GET_SHOW_VIDEO_PROFILE2 by Stored
        val GIFT_IN_VIDEO2 by Stored
        val NEW_RECHARGE_SORT_TYPE2 by Stored
        val PROFILE_BUYER_INFO2 by Stored
        val RECHARGE_TYPE_LIST2 by Stored
        val REPORT_SUBMIT2 by Stored
        val REWARD_IM2 by Stored
        val REWARD_PROFILE2 by Stored
        val REWARD_VIDEO2 by Stored
        val SCORE_VIDEO_FINISH2 by Stored
        val SELLER_FEED_BACK2 by Stored
        // Reads the same key as the top-level UPLOAD_CERT_VIDEO2, because Stored uses only the
        // property name, so the two always agree; the same holds for UPLOAD_CERT_VIDEO_COVER2
        // below.
        val UPLOAD_CERT_VIDEO2 by Stored
        val UPLOAD_CERT_VIDEO_COVER2 by Stored
        val UPLOAD_VIDEO2 by Stored
    }
}
