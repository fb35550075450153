/*
 * Four order failure reasons, each carrying a fixed lowercase string code beside its name.
 */
package de.talvovio.fraenk.features.onboarding

enum class OrderFailReason(val code: String) {
    GTC_PRIVACY_POLICY("gtc_privacy_policy"),
    REVOCATION("revocation"),
    GTC_PRIVACY_POLICY_AND_REVOCATION("gtc_privacy_policy_revocation"),
    TECHNICAL("technical");
}
