package de.talvovio.fraenk.features.mgm.mars

import de.talvovio.fraenk.shared.mars.Footnote
import kotlinx.serialization.Serializable

/** "Member gets member": the customer's friend code and how to share it. */
@Serializable
data class MgmData(
    val code: String = "",
    val shareLink: String = "",
    val shareMessage: String = "",
    val subheading: String = "",
    val bullets: List<Bullet> = emptyList(),
    val fineprint: List<Footnote> = emptyList(),
    val teaser: Teaser? = null,
) {
    @Serializable
    data class Bullet(val text: String = "")

    @Serializable
    data class Teaser(val title: String = "", val text: String = "")
}
