/*
 * Robolectric tests of password reset. One test covers the three-step SMS code flow, another the
 * errors for a malformed number and for a wrong code, and a third the mail link opened as a deep
 * link, including a used link and a token that is not accepted. Each step is driven through the
 * shown fragment's data binding after waitFor has made sure the destination is current and its
 * view exists. Success is checked by logging in through LoginModel with the new password and then
 * with the old one.
 */
package de.talvovio.fraenk.features.resetpassword

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.databinding.LoginBinding
import app.databinding.ResetPasswordFirstStepBinding
import app.databinding.ResetPasswordSecondStepBinding
import app.databinding.ResetPasswordThirdStepBinding
import app.databinding.ResetPasswordViaMailDataInputBinding
import app.databinding.ScrollButtonBinding
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.login.LoginModel
import de.talvovio.injection.Injector
import de.talvovio.injection.Keys
import datastore.SystemDataStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResetPasswordTest : AppTest() {

    /**
     * The number the code is requested for; the backend's last SMS to this number supplies the
     * code.
     */
    private val msisdn = "015112345678"
    private val newPassword = "Herbst-2025-neu"

    @Before
    fun consent() {
        SystemDataStore(RuntimeEnvironment.getApplication()).evriLio.value = true
    }

    private fun MainActivity.fragment(): Fragment =
        supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    private inline fun <reified B : ViewDataBinding> MainActivity.binding(): B =
        DataBindingUtil.getBinding<B>(fragment().requireView())!!.also { it.executePendingBindings() }

    private fun MainActivity.waitFor(destination: Int) {
        // The destination can become current before its fragment has created a view, and
        // requireView would then throw, so both conditions are checked.
        waitUntil { navController().currentDestination?.id == destination && fragment().view != null }
        idle()
    }

    /** From the login screen's "forgot password". */
    private fun MainActivity.openFirstStep() {
        navController().navigate(R.id.loginFragment)
        waitFor(R.id.loginFragment)
        binding<LoginBinding>().forgotPasswordLink.performClick()
        waitFor(R.id.resetPasswordFirstStepFragment)
    }

    private fun MainActivity.requestCode(number: String) = binding<ResetPasswordFirstStepBinding>().run {
        // The field named emailInput is the one that takes the phone number here.
        emailInput.setText(number)
        submitButton.performClick()
    }

    private fun loginWorks(password: String) = runCatching {
        // Logs in against the backend through a newly created LoginModel. Any exception counts as
        // failure, so true means the password was accepted.
        runBlocking { Injector.get().createDependency<LoginModel>(LoginModel::class.java, Keys.get(LoginModel::class.java)).login("anna.aktiv", password) }
    }.isSuccess

    @Test
    fun resetViaSmsCode() {
        val activity = startApp()
        activity.openFirstStep()
        activity.requestCode(msisdn)
        activity.waitFor(R.id.resetPasswordSecondStepFragment)

        activity.binding<ResetPasswordSecondStepBinding>().run {
            // The code is the one the backend recorded as sent to this number.
            codeInput.setText(backend.lastSmsCode(msisdn))
            submitButton.performClick()
        }
        activity.waitFor(R.id.resetPasswordThirdStepFragment)

        activity.binding<ResetPasswordThirdStepBinding>().run {
            passwordInput.setText(newPassword)
            nextButton.performClick()
        }
        activity.waitFor(R.id.resetPasswordConfirmationFragment)

        // The confirmation screen's button comes from ScrollButtonBinding; clicking it returns to
        // login.
        activity.binding<ScrollButtonBinding>().actionButton.performClick()
        activity.waitFor(R.id.loginFragment)
        assertTrue(loginWorks(newPassword))
        // The old seeded password must no longer work.
        assertFalse(loginWorks("Sommer2024"))
    }

    @Test
    fun malformedNumberAndWrongCodeShowTheirErrors() {
        val activity = startApp()
        activity.openFirstStep()
        // A number that is too short keeps the first step shown with its validation error.
        activity.requestCode("0151")
        waitUntil { activity.textViews("Bitte gib eine gültige Mobilfunknummer ein.").isNotEmpty() }

        activity.requestCode(msisdn)
        activity.waitFor(R.id.resetPasswordSecondStepFragment)
        // Picks a code certain to differ from the one sent: if the sent code is 000000, 111111 is
        // used, otherwise 000000.
        val wrong = if (backend.lastSmsCode(msisdn) == "000000") "111111" else "000000"
        activity.binding<ResetPasswordSecondStepBinding>().run {
            codeInput.setText(wrong)
            submitButton.performClick()
        }
        waitUntil { activity.textViews(activity.getString(R.string.reset_password_second_step_validation_error)).isNotEmpty() }
        assertEquals(R.id.resetPasswordSecondStepFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun resetViaMailLink() {
        val activity = startApp()
        activity.openFirstStep()
        // In this screen the description text is the link to the mail reset.
        activity.binding<ResetPasswordFirstStepBinding>().descriptionText.performClick()
        activity.waitFor(R.id.resetPasswordViaMailDataInputFragment)

        activity.binding<ResetPasswordViaMailDataInputBinding>().run {
            codeInput.setText("Aktiv")
            emailInput.setText("4711001")
            submitButton.performClick()
        }
        activity.waitFor(R.id.resetPasswordViaMailSentConfirmationFragment)

        // The backend's last token mailed to the account opens the set-password screen.
        openMailLink(activity, backend.lastMailToken("anna.aktiv@example.org")!!)
        activity.waitFor(R.id.resetPasswordViaMailSetPasswordFragment)
        // The mail path uses the third step's binding for its password screen.
        activity.binding<ResetPasswordThirdStepBinding>().run {
            passwordInput.setText(newPassword)
            nextButton.performClick()
        }
        activity.waitFor(R.id.resetPasswordConfirmationFragment)
        assertTrue(loginWorks(newPassword))

        // the used link leads to the invalid-token screen; its two ways back: the SMS reset and a new mail
        openMailLink(activity, backend.lastMailToken("anna.aktiv@example.org")!!)
        activity.waitFor(R.id.resetPasswordInvalidTokenFragment)
        activity.findViewById<View>(R.id.reset_password_invalid_token_button).performClick()
        activity.waitFor(R.id.resetPasswordFirstStepFragment)
        // within 5 minutes of the last mail, the first step's mail link leads to the sent confirmation
        activity.binding<ResetPasswordFirstStepBinding>().descriptionText.performClick()
        activity.waitFor(R.id.resetPasswordViaMailSentConfirmationFragment)

        // A token that was never mailed leads to the invalid-token screen as well.
        openMailLink(activity, "expired")
        activity.waitFor(R.id.resetPasswordInvalidTokenFragment)
        activity.findViewById<View>(R.id.reset_password_via_sms_button).performClick()
        activity.waitFor(R.id.resetPasswordViaMailDataInputFragment)
        activity.binding<ResetPasswordViaMailDataInputBinding>().descriptionText.performClick()
        activity.waitFor(R.id.resetPasswordFirstStepFragment)
    }

    private fun openMailLink(activity: MainActivity, token: String) {
        // Hands the link to the nav controller as a VIEW intent, the way an opened mail link
        // arrives, then idles so the resulting navigation runs.
        activity.navController().handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("mobileapp://resetpassword?token=$token")))
        idle()
    }
}
