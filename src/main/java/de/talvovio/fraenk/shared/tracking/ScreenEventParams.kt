/*
 * Flattens a screen view's content groups into a tracking map, adding a fixed first group and a
 * dotted content id built from the fixed root and each non-null group.
 */
package de.talvovio.fraenk.shared.tracking

import androidx.annotation.Keep
import kotlin.reflect.full.memberProperties

/**
 * Content group parameters of a screen view tracking event.
 */
@Keep
data class ScreenEventParams(
    val pageContentgroup2: String? = null,
    val pageContentgroup3: String? = null,
    val pageContentgroup4: String? = null,
    val pageContentgroup5: String? = null,
    val pageContentgroup6: String? = null,
    val pageContentgroup7: String? = null,
    val pageContentgroup8: String? = null,
    val pageContentgroup9: String,
) {

    fun toMap(): Map<String, String> = buildMap {
        var contentId = "app.fraenk_de"
        this["page_contentgroup_1"] = "app.fraenk_de"
        // Sorting by name orders groups 2 to 9, since the names differ only in their final digit.
        ScreenEventParams::class
            .memberProperties
            .sortedBy { it.name }
            .forEach { memberProperty ->
                // Use simple casting as all values (and therefore also nullable values) are Strings
                (memberProperty.get(this@ScreenEventParams) as String?)?.let {
                    // The key takes the name's last character, so pageContentgroup4 becomes
                    // page_contentgroup_4; null groups add no key.
                    this["page_contentgroup_${memberProperty.name.last()}"] = it
                    // With group2 "a" and group9 "b", the id becomes "app.fraenk_de.a.b".
                    contentId += ".$it"
                }
            }
        this["page_content_id"] = contentId
    }
}
