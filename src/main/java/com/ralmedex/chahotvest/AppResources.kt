package com.ralmedex.chahotvest

/**
 * Resource ids handed on from the generated R.
 */
object AppResources {

    object ViewIds {
        val addPic = R.id.addPic
        val allFriends = R.id.allFriends
        val appbar_layout = R.id.appbar_layout
        val back = R.id.back
        val bind_account_next = R.id.bind_account_next
        val btnPayNow = R.id.btnPayNow
        val button_subscribe = R.id.button_subscribe
        val callBRecordDetail = R.id.callBRecordDetail
        val codeTimer = R.id.codeTimer
        val continueHead = R.id.continueHead
        val cust_del_edit = R.id.cust_del_edit
        val edit_contact = R.id.edit_contact
        val error_clear_bind_account = R.id.error_clear_bind_account
        val error_clear_bind_account_confirm = R.id.error_clear_bind_account_confirm
        val etInput = R.id.etInput
        val et_feedback_content = R.id.et_feedback_content
        val et_feedback_email = R.id.et_feedback_email
        val homeBBanner = R.id.homeBBanner
        val homeBDataPager = R.id.homeBDataPager
        val iv_arrow = R.id.iv_arrow
        val iv_bind_type = R.id.iv_bind_type
        val later = R.id.later
        val layout_subscribe = R.id.layout_subscribe
        val mBMagicIndicator = R.id.mBMagicIndicator
        val personal_intro = R.id.personal_intro
        val personal_title = R.id.personal_title
        val rclvFriends = R.id.rclvFriends
        val rclv_country = R.id.rclv_country
        val rclv_msg = R.id.rclv_msg
        val rclv_subscribe = R.id.rclv_subscribe
        val recyMore = R.id.recyMore
        val recyPayment = R.id.recyPayment
        val resetPasswordBack = R.id.resetPasswordBack
        val reset_contine = R.id.reset_contine
        val review_state = R.id.review_state
        val reward_recharge = R.id.reward_recharge
        val select_type_next = R.id.select_type_next
        val send_code_again = R.id.send_code_again
        val statusBarRoot = R.id.statusBarRoot
        val subscribeBanner = R.id.subscribeBanner
        val sugarNum = R.id.sugarNum
        val sugarPrice = R.id.sugarPrice
        val tabCallBRecordDetail = R.id.tabCallBRecordDetail
        val topBarLayout = R.id.topBarLayout
        val tv_bind_type = R.id.tv_bind_type
        val tv_got_it = R.id.tv_got_it
        val tv_sversion_name = R.id.tv_sversion_name
        val type_payoneer = R.id.type_payoneer
        val type_paypal = R.id.type_paypal
        val userAgreement = R.id.userAgreement
    }

    object Id {
        val customEmailInput = R.id.customEmailInput
        val rclvFriends = R.id.rclvFriends
        val refreshLayout = R.id.refreshLayout
        val registerBack = R.id.registerBack
        val reset_contine = R.id.reset_contine
    }

    object Styleable {
        @JvmField val CustomEditPersonal: IntArray = R.styleable.CustomEditPersonal
        @JvmField val CustomInputView: IntArray = R.styleable.CustomInputView
        @JvmField val CustomRewardView: IntArray = R.styleable.CustomRewardView
        @JvmField val CustomTitleView: IntArray = R.styleable.CustomTitleView
        @JvmField val Custom_Del_Edit: IntArray = R.styleable.Custom_Del_Edit
        @JvmField val TasksCompletedViews: IntArray = R.styleable.TasksCompletedViews
    }
}
