package onboarding

/** A row of the provider list: its [text] (search hits underlined) and the provider's notice, if it has one. */
class InfoListItem(@JvmField val id: String, @JvmField val text: CharSequence, @JvmField val link: String?) {
    val infoText get() = link
}
