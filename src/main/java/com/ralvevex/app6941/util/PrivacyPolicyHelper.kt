/*
 * Builds clickable consent text in a TextView. Link ranges are the lengths of string resources,
 * which act as prefixes of the full sentence, and are stored in file-level variables. A
 * LinkSpannableBuilder over the full text then gets ClickableSpans for privacy, terms of use and,
 * optionally, business terms. Because the state is top-level and shared, each public function must
 * run its init step before the add steps, with no overlapping calls. Privacy and terms links open
 * TermsAndConditionsFragment, and the business link opens a PDF through NavigationController.
 */
package com.ralvevex.app6941.util

import android.content.res.Resources
import android.graphics.Color
import android.support.v4.app.FragmentManager
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.NavigationController
import com.ralvevex.app6941.fragment.TermsAndConditionsFragment

/**
 * Non-null only inside a public call. The add functions and setupTextView dereference it with !!,
 * so calling them outside that window throws.
 */
private var linkSpannableBuilder: LinkSpannableBuilder? = null

/**
 * Set only by initEndpointsWithOwnerTerms. setTermsAndPrivacySpannable uses its own resource
 * string instead.
 */
private var termsText: String? = null
private var termsTextStart: Int = 0
private var termsTextEnd: Int = 0
private var privacyTextStart: Int = 0
private var privacyTextEnd: Int = 0
private var businessTermsTextStart: Int = 0
private var businessTermsTextEnd: Int = 0

/**
 * Leaves the business range empty until initEndpointsWithOwnerTerms sets a real end.
 */
private const val DEFAULT_TEXT_END_POSITION = 0

fun setPrivacySpannable(textView: TextView,
                        fragmentManager: FragmentManager,
                        colorBusinessTerms: Int,
                        termsOfUseFileName: String?,
                        termsOfUseText: String,
                        navigationController: NavigationController?) {
    val res = textView.resources
    // Order matters here. The short-text ranges are set first, then replaced with long-text
    // privacy ranges when there is no business file name. Otherwise the business range runs from
    // the end of the short text to the end of the added terms text.
    initSpannableEndpoints(res)
    initEndpointsWithOwnerTerms(termsOfUseFileName, termsOfUseText, res)

    linkSpannableBuilder = LinkSpannableBuilder(termsText, colorBusinessTerms)
    addPrivacyLink(fragmentManager)
    addTermsOfUseLink(fragmentManager)
    addBusinessLink(colorBusinessTerms, termsOfUseFileName, navigationController)
    setupTextView(textView)
    // Clearing the builder means its spans, which capture the FragmentManager, are not kept in the
    // top-level field after the call.
    linkSpannableBuilder = null
}

fun setTermsAndPrivacySpannable(textView: TextView, fragmentManager: FragmentManager, linkableColor: Int) {
    val res = textView.resources
    initTermsAndPrivacySpannableEndpoints(res)

    // The ranges only line up if each shorter resource is a prefix of this sentence. For example,
    // prefix lengths 20 and 36 make characters 20 to 35 the terms link.
    linkSpannableBuilder = LinkSpannableBuilder(res.getString(R.string.SUBMIT_AGREE_IN_CHECKOUT), linkableColor)
    addTermsOfUseLink(fragmentManager)
    addPrivacyLink(fragmentManager)
    setupTextView(textView)
    linkSpannableBuilder = null
}


private fun initTermsAndPrivacySpannableEndpoints(res: Resources) {
    termsTextStart = res.getString(R.string.SUBMIT_AGREE_WITHOUT_TERMS_IN_CHECKOUT).length
    termsTextEnd = res.getString(R.string.SUBMIT_AGREE_WITH_TERMS_IN_CHECKOUT).length
    privacyTextStart = res.getString(R.string.SUBMIT_AGREE_WITHOUT_PRIVACY_IN_CHECKOUT).length
    privacyTextEnd = res.getString(R.string.SUBMIT_AGREE_IN_CHECKOUT).length
}

private fun setupTextView(textView: TextView) {
    // LinkMovementMethod is needed for ClickableSpan clicks to reach onClick. A transparent
    // highlight hides the tap background.
    textView.text = linkSpannableBuilder!!.build()
    textView.movementMethod = LinkMovementMethod.getInstance()
    textView.highlightColor = Color.TRANSPARENT
}

private fun initSpannableEndpoints(res: Resources) {
    privacyTextStart = res.getString(R.string.SUBMIT_AGREE_WITHOUT_PRIVACY_SHORT).length
    privacyTextEnd = res.getString(R.string.SUBMIT_AGREE_SHORT).length

    termsTextStart = res.getString(R.string.SUBMIT_AGREE_WITHOUT_TERMS).length
    termsTextEnd = res.getString(R.string.SUBMIT_AGREE_WITH_TERMS).length

    businessTermsTextStart = res.getString(R.string.SUBMIT_AGREE_SHORT).length
    businessTermsTextEnd = DEFAULT_TEXT_END_POSITION
}

private fun initEndpointsWithOwnerTerms(termsOfUseFileName: String?, termsOfUseText: String, res: Resources) {
    val termsTextLongVal = res.getString(R.string.SUBMIT_AGREE_LONG)
    val termsTextShortVal = res.getString(R.string.SUBMIT_AGREE_SHORT)
    if (termsOfUseFileName.isNullOrEmpty()) {
        termsText = termsTextLongVal
        privacyTextStart = res.getString(R.string.SUBMIT_AGREE_WITHOUT_PRIVACY_LONG).length
        privacyTextEnd = termsTextLongVal.length
    } else {
        termsText = termsTextShortVal + termsOfUseText
        // With a short text of length 40 and a termsOfUseText of "Terms", the business link covers
        // 40 to 45.
        businessTermsTextEnd = termsText!!.length
    }
}

private fun addPrivacyLink(fragmentManager: FragmentManager) {
    linkSpannableBuilder!!.addLink(privacyTextStart, privacyTextEnd, object : ClickableSpan() {
        override fun onClick(widget: View) {
            // true opens the privacy-policy variant of the dialog, and false opens the terms
            // variant.
            showTermsAndConditions(fragmentManager, true)
        }
    })
}

private fun addTermsOfUseLink(fragmentManager: FragmentManager) {
    linkSpannableBuilder!!.addLink(termsTextStart, termsTextEnd, object : ClickableSpan() {
        override fun onClick(widget: View) {
            showTermsAndConditions(fragmentManager, false)
        }
    })
}

private fun showTermsAndConditions(fragmentManager: FragmentManager, privacyPolicy: Boolean) {
    TermsAndConditionsFragment.newInstance(privacyPolicy).show(fragmentManager, TermsAndConditionsFragment.TAG)
}

private fun addBusinessLink(colorBusinessTerms: Int, termsOfUseFileName: String?,
                            navigationController: NavigationController?) {
    // With no file name there is no business link, and businessTermsTextEnd stays 0.
    if (!termsOfUseFileName.isNullOrEmpty()) {
        linkSpannableBuilder!!.addLink(businessTermsTextStart, businessTermsTextEnd, object : ClickableSpan() {
            override fun onClick(widget: View) {
                val termsOfUseTitle = widget.resources.getString(R.string.BUSINESS_TERMS_OF_USE)
                showBusinessTermsOfUse(termsOfUseFileName, termsOfUseTitle, navigationController)
            }
        }, colorBusinessTerms)
    }
}

private fun showBusinessTermsOfUse(termsOfUseFileName: String?, termsOfUseTitle: String,
                                   navigationController: NavigationController?) {
    // A null controller makes the click do nothing.
    navigationController?.goPdfView(termsOfUseFileName, termsOfUseTitle)
}
