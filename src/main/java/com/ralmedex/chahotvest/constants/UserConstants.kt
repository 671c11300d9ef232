/*
 * Holds user session and profile values as one global object whose properties pass every read and
 * write to a UserPreference or Preference delegate, each built from a string name and a default
 * value. Callers read and assign the properties directly.
 */
package com.ralmedex.chahotvest.constants

import com.priroria.baselibs.utils.Preference
import com.priroria.baselibs.utils.UserPreference

object UserConstants {

    /** 1: user actions are reported to the analytics service (ZhugeIoTrackEventUtil). */
    const val CONNECT_TYPE = 1

    var session by UserPreference("session", "")
    var uuid by UserPreference("uuid", "")
    var bindPhone by UserPreference("bindPhone", "")
    var needUpdateVersion by UserPreference("needUpdateVersion", false)

    var fillData by UserPreference("fillData", false)
    var token by UserPreference("token", "")
    var name by UserPreference("name", "")
    var sex by UserPreference("sex", 0)
    var birthday by UserPreference("birthday", "")
    var type by UserPreference("type", 1)
    var headIcon by UserPreference("headIcon", "")
    var imSign by UserPreference("imSign", "")
    var balance by UserPreference("balance", 0)
    var vip by UserPreference("vip", false)
    /**
     * From here, several properties use Preference instead of UserPreference, so changing a
     * delegate type may change where a value is read from.
     */
    var vipLastProduct by Preference("vip_last_product", "")
    var imTextPrice by Preference("imTextPrice", 0)
    /**
     * The string name differs from the property name, so renaming either one leaves the other
     * unchanged.
     */
    var imDeductionTips by UserPreference("im_fee_deduction_tips", true)
    var firstCharge by Preference("firstCharge", 2)
    var matchRule by Preference("match_rule", "")
    var loggedIn by UserPreference("loggedIn", false)
    var languageGuide by UserPreference("languageGuide", false)
    var activate by Preference("activate", false)
    var branchCPS by Preference("branch_cps", false)
}
