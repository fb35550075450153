/*
 * Shows the screen for an invalid reset token. It offers two ways to start over: with the phone
 * number or through mail. The headline text is wrapped in a MarkedSpan in the marked text color.
 * Each button logs its retry type with ResetPasswordTracking before it navigates. The fragment
 * turns off BaseFragment's tracking and back flags and names its screen "token_expired_fail".
 */
package de.talvovio.fraenk.features.resetpassword

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.widgets.MarkedSpan

import javax.inject.Inject

import navigation.navigateTo

import tracking.ResetPasswordTracking

class ResetPasswordInvalidTokenFragment : BaseFragment() {

    @Inject
    lateinit var resetPasswordTracking: ResetPasswordTracking

    override val isTrackingEnabled: Boolean
        get() = false

    override val isBackEnabled: Boolean
        get() = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_reset_password_invalid_token, container, false)

        val headerText: TextView = v.findViewById(R.id.reset_password_invalid_token_headline)

        // The span covers the whole headline, from index 0 to its length. It is exclusive at both
        // ends, so text inserted at either edge is not marked.
        headerText.text = SpannableString(headerText.text).also {
            it.setSpan(
                    MarkedSpan(
                            ContextCompat.getColor(headerText.context, R.color.marked_text),
                            MarkedSpan.Alignment.START
                    ),
                    0,
                    it.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // This button leads back to the first step, where the phone number is entered.
        v.findViewById<Button>(R.id.reset_password_invalid_token_button).setOnClickListener {
            resetPasswordTracking.trackRetry(ResetPasswordRetryType.PHONE_NUMBER)
            findNavController().navigateTo(
                    R.id.action_invalidToken_to_resetPasswordFirstStepFragment
            )
        }
        // This view's click is tracked as an EMAIL retry and leads to the mail data input screen.
        v.findViewById<TextView>(R.id.reset_password_via_sms_button).setOnClickListener {
            resetPasswordTracking.trackRetry(ResetPasswordRetryType.EMAIL)
            findNavController().navigateTo(
                    R.id.action_invalidToken_to_resetPasswordViaMailDataInput
            )
        }
        return v
    }

    override val screenName: String
        get() = "token_expired_fail"
}
