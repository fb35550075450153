package graphics

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/** The external-link icon shown in place of "{{external-link}}" in a text. */
class ExternalLinkIconSpan(drawable: Drawable) : ImageSpan(drawable, ALIGN_BASELINE)
