/*
 * Loads the language list from the presenter and adds one check box per entry under ll_languages.
 * On continue, the labels of the checked boxes are sent back. A successful save sets languageGuide
 * and closes the screen.
 */
package com.ralmedex.chahotvest.ui.activity

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.mvp.contract.PerfectLanguagesCountract
import com.ralmedex.chahotvest.mvp.presenter.PerfectLanguagesPresenter
import com.ralmedex.chahotvest.request.EditLaunguageRequest
import com.ralmedex.chahotvest.util.ViewUtils

/**
 * Host onboarding, second step: pick the languages spoken, one check box per language offered.
 */
class PerfectLanguagesActivity :
    BaseMvpActivity<PerfectLanguagesCountract.View, PerfectLanguagesCountract.Presenter>(),
    View.OnClickListener, PerfectLanguagesCountract.View {

    override fun createPresenter(): PerfectLanguagesCountract.Presenter = PerfectLanguagesPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_perfect_languages

    override fun start() {
        ViewUtils.setOnClickListeners(this, findViewById(R.id.languagesContinue))
        mPresenter?.getLanguages()
    }

    override fun getLanguagesSucc(result: List<String>) {
        val container = findViewById<LinearLayout>(R.id.ll_languages)
        // Each language string becomes the label of its box, and that label is exactly what
        // onClick sends back.
        result.forEach { container.addView(CheckBox(this).apply { text = it }) }
    }

    override fun onClick(v: View?) {
        val container = findViewById<LinearLayout>(R.id.ll_languages)
        // The cast relies on every child of the container being a CheckBox, as getLanguagesSucc
        // adds them.
        val selected = (0 until container.childCount).map { container.getChildAt(it) as CheckBox }
            .filter { it.isChecked }.map { it.text.toString() }
        // With nothing checked the tap does nothing, so at least one language is needed to
        // continue.
        if (selected.isNotEmpty()) mPresenter?.editLanguages(EditLaunguageRequest(selected))
    }

    override fun editLanguagesSucc() {
        UserConstants.languageGuide = true
        finish()
    }
}
