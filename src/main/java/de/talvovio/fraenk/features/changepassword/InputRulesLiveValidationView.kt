/*
 * Shows a checklist of username or password rules under a title and hides each rule, with
 * animation, once the current value satisfies it. Each rule pairs a string resource with a
 * predicate. During init, one TextView per rule is added to the matching container, so a child's
 * index equals its rule's index. setUserName and setPassword store the value and call
 * updateVisibility, which re-checks both lists and hides the whole view once every rule of the
 * current type passes.
 */
package de.talvovio.fraenk.features.changepassword

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import de.talvovio.fraenk.R
import validation.PasswordCharacterGroupsValidator

/**
 * A custom view listing input rules; each rule is hidden, animated, as soon as the value
 * set by [setUserName] or [setPassword] satisfies it, and the whole view is hidden once
 * all rules of the current [type] are satisfied.
 */
class InputRulesLiveValidationView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    /**
     * Chooses which rule list is shown and which list decides whether the whole view is visible.
     */
    enum class Type {
        USER_NAME, PASSWORD
    }

    /**
     * Nulls passed to the setters are stored as empty strings, so the predicates never receive
     * null.
     */
    private var userName: String = ""
    private var password: String = ""
    /**
     * Read from the styleable in init; when false, the password rule comparing against userName is
     * never added.
     */
    private var equalsUsernameRuleEnabled: Boolean = true

    /**
     * First element is the string resource describing the rule,
     * the second checks whether a value satisfies the rule.
     */
    val userNameRules: List<Pair<Int, (String) -> Boolean>> = listOf(
        R.string.create_login_input_rule_username_prefix to { it.matches(Regex("^(?!01).*$")) },
        R.string.create_login_input_rule_username_length to { it.length in 8..32 },
        R.string.create_login_input_rule_username_equals_password to { it != password },
        R.string.create_login_input_rule_username_special_character to {
            // The whole value may contain only ASCII letters, digits and the literal characters
            // inside the quoted block; an empty string passes.
            Regex("^[a-zA-Z\\d\\Q@:.-_\\E]*$").matches(it)
        },
        R.string.create_login_input_rule_username_not_only_numbers to {
            // The lookahead rejects a value made only of digits, such as "12345678", and accepts
            // "1234567a"; an empty string passes, because \d+ needs at least one digit.
            Regex("(?!^\\d+$)^.*$").matches(it)
        }
    )

    /**
     * This is a mutable ArrayList so init can insert the username-equality rule at index 1 before
     * the rule views are built.
     */
    val passwordRules: ArrayList<Pair<Int, (String) -> Boolean>> = arrayListOf(
        R.string.create_login_input_rules_password_length to { it.length in 12..32 },
        R.string.create_login_input_rules_password_character_groups to { PasswordCharacterGroupsValidator.check(it) },
        R.string.create_login_input_rules_password_special_character to {
            Regex("^[a-zA-Z\\d\\Q°!\"§\$%\\&/()=?`^{}´+~#<>|;:,._-²³@µüöäÜÖÄß'*\\E]*$").matches(it)
        },
    )

    /**
     * The initializer writes the backing field directly, so this setter runs only on later
     * assignments.
     */
    var type = Type.USER_NAME
        set(value) {
            when (value) {
                Type.PASSWORD -> {
                    titleView.setText(R.string.create_login_input_rules_title_password)
                    userNameRulesContainer.visibility = GONE
                    passwordRulesContainer.visibility = VISIBLE
                }

                Type.USER_NAME -> {
                    titleView.setText(R.string.create_login_input_rules_title_username)
                    userNameRulesContainer.visibility = VISIBLE
                    passwordRulesContainer.visibility = GONE
                }
            }
            // The field is stored before updateVisibility so that the all-rules check reads the
            // new type.
            field = value
            updateVisibility()
        }

    private val titleView: TextView
    private val userNameRulesContainer: ViewGroup
    private val passwordRulesContainer: ViewGroup

    init {
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.InputRulesLiveValidationView)
        equalsUsernameRuleEnabled = a.getBoolean(0, true)
        a.recycle()
        if (equalsUsernameRuleEnabled) {
            // This insert happens before addRuleViews, which keeps the password rules in the same
            // order as the container's children.
            passwordRules.add(
                1,
                R.string.create_login_input_rules_password_equals_username to { it != userName })
        }

        View.inflate(context, R.layout.input_rules_live_validation, this)
        orientation = VERTICAL

        titleView = findViewById(R.id.input_rules_live_validation_title)

        userNameRulesContainer = findViewById(R.id.input_rules_live_validation_username_container)
        addRuleViews(userNameRules, userNameRulesContainer)
        passwordRulesContainer = findViewById(R.id.input_rules_live_validation_password_container)
        addRuleViews(passwordRules, passwordRulesContainer)
    }

    fun addRuleViews(rules: List<Pair<Int, (String) -> Boolean>>, container: ViewGroup) {
        rules.forEach { rulePair ->
            container.addView(TextView(context).apply {
                setText(rulePair.first)
            })
        }
    }

    fun updateVisibility() {
        // Both lists are evaluated, including the hidden one, so switching type shows rows that
        // are already up to date.
        userNameRules.forEachIndexed { index, rulePair ->
            animateRuleResult(
                userNameRulesContainer.getChildAt(index),
                rulePair.second(userName)
            )
        }
        passwordRules.forEachIndexed { index, rulePair ->
            animateRuleResult(
                passwordRulesContainer.getChildAt(index),
                rulePair.second(password)
            )
        }

        // reduce ANDs the results of the active list: [true, false, true] gives false, so the view
        // stays VISIBLE. Both lists are non-empty, so reduce always has an element.
        when (type) {
            Type.USER_NAME -> userNameRules.map { it.second(userName) }
            Type.PASSWORD -> passwordRules.map { it.second(password) }
        }.reduce { previous, isValid -> previous && isValid }
            .let { isVisible ->
                visibility = if (isVisible) {
                    GONE
                } else {
                    VISIBLE
                }
            }
    }

    fun animateRuleResult(view: View, isVisible: Boolean) {
        // The delayed transition is started on the parent before the visibility changes, so the
        // change animates over 500 ms for the targeted view only.
        AutoTransition().apply {
            duration = 500
            addTarget(view)
            TransitionManager.beginDelayedTransition(view.parent as ViewGroup, this)
        }
        view.visibility = if (isVisible) {
            GONE
        } else {
            VISIBLE
        }
    }

    /**
     * The username rule "not equal to password" reads this field, so changing the password also
     * updates that username row.
     */
    fun setPassword(newPassword: String?) {
        password = newPassword ?: ""
        updateVisibility()
    }

    fun setUserName(newUserName: String?) {
        userName = newUserName ?: ""
        updateVisibility()
    }
}
