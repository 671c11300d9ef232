/*
 * Shows a full-screen consent dialog whose text joins five string resources. Two of them, the user
 * agreement and the privacy clause, are bold and clickable, and open TermsActivity and
 * PrivacyPolicyActivity. Agreeing sets AppConstants.perosnalRuleTips to true, calls the listener's
 * agree and dismisses. Disagreeing only calls the listener's disagree. The view is built in
 * onCreateView, and the window is sized later in onStart, once the dialog exists.
 */
package com.ralmedex.chahotvest.ui.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseDialogFragment
import com.ralmedex.chahotvest.constants.AppConstants
import com.ralmedex.chahotvest.ui.activity.PrivacyPolicyActivity
import com.ralmedex.chahotvest.ui.activity.TermsActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class PersonalInformationTipsDialog : BaseDialogFragment() {
    /**
     * Nullable. When it is unset, the agree button still records the flag and dismisses, and the
     * disagree button does nothing.
     */
    var disagreeListener: DisAgreeInterface? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with a null parent, so the root's layout attributes are not
        // applied against a container. The window size set in onStart governs instead.
        val view = inflater.inflate(R.layout.dialog_personal_information_tips, null)
        val personalRule: TextView = view.findViewById(R.id.personalRule)
        val btnDisagree: QMUIRoundButton = view.findViewById(R.id.disagree)
        val btnAgree: QMUIRoundButton = view.findViewById(R.id.agree)

        // Each segment is a separate SpannableString, so spans set on one piece stay within it
        // when the pieces are appended in order below.
        val welcomeToSugar = SpannableString(getString(R.string.welcome_to_sugarchat))
        val userAgreement = SpannableString(getString(R.string.user_agreement))
        val loginHomeAgreement = SpannableString(getString(R.string.login_home_agreement2))
        val privacyClause = SpannableString(getString(R.string.privacy_clause))
        val useSugarChat = SpannableString(getString(R.string.use_sugarchat))

        val boldSpan1 = StyleSpan(Typeface.BOLD)
        val boldSpan2 = StyleSpan(Typeface.BOLD)

        userAgreement.setSpan(boldSpan1, 0, userAgreement.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        userAgreement.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(context, TermsActivity::class.java)
            }

            // Overrides the default link look: after the base styling, the text color is forced to
            // color_333333 and the underline is removed. With no context attached, the default
            // link style is kept.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                context?.apply {
                    ds.color = ContextCompat.getColor(this, R.color.color_333333)
                    ds.isUnderlineText = false
                }
            }
        }, 0, userAgreement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        privacyClause.setSpan(boldSpan2, 0, privacyClause.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyClause.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(context, PrivacyPolicyActivity::class.java)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                context?.apply {
                    ds.color = ContextCompat.getColor(this, R.color.color_333333)
                    ds.isUnderlineText = false
                }
            }
        }, 0, privacyClause.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        personalRule.append(welcomeToSugar)
        personalRule.append(userAgreement)
        personalRule.append(loginHomeAgreement)
        personalRule.append(privacyClause)
        personalRule.append(useSugarChat)
        // LinkMovementMethod routes taps on the text to the ClickableSpans. Without it, their
        // onClick never fires.
        personalRule.movementMethod = LinkMovementMethod.getInstance()


        btnAgree.setOnClickListener {
            //  点击同意
            AppConstants.perosnalRuleTips = true
            // The flag is set before the listener runs, so it is already true when agree() is
            // called.
            disagreeListener?.agree()
            dismiss()
        }

        btnDisagree.setOnClickListener {
            // Unlike agree, this neither sets the flag nor dismisses, so the dialog stays shown
            // unless the listener closes it.
            disagreeListener?.disagree()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // The dialog exists by onStart, so its window is sized here. MATCH_PARENT on both sides
        // fills the screen.
        // 设置宽高为全屏、居中。
        val window = dialog?.window
        val wlp = window?.attributes
        wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = wlp
        window?.setGravity(Gravity.CENTER)

        // A transparent background leaves only the inflated layout's own drawing visible over the
        // full-screen window.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The host implements this to learn which button was tapped. Only the two buttons call it.
     */
    interface DisAgreeInterface {
        fun disagree()
        fun agree()
    }

}
