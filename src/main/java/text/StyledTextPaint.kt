package text

import android.graphics.Paint
import android.text.TextPaint
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.style.TextDecoration

/**
 * Anti-aliased TextPaint that caches the last brush, size, shadow and decoration so repeated calls
 * with equal values skip paint updates.
 */
internal class StyledTextPaint(density: Float) : TextPaint(Paint.ANTI_ALIAS_FLAG) {
    private var shader: Brush? = null
    private var shaderSize: Size? = null
    private var shadow: Shadow = Shadow.None
    private var textDecoration: TextDecoration = TextDecoration.None

    init {
        this.density = density
    }

    /**
     * Set style with a new Brush and size. If [brush] is null it'll call [setShader] with null.
     * If [brush] is [SolidColor] it'll call [setColor] and [setShader] with null.
     * if [brush] is [ShaderBrush] it'll call [ShaderBrush.createShader] with size and use
     * resulting [android.graphics.Shader].
     * Dispatches to [Paint.setColor] or [Paint.setShader]
     */
    fun setBrush(brush: Brush?, size: Long) {
        if (brush == null) {
            shader = null
            shaderSize = null
            setShader(null)
            return
        }
        // Same brush with the same packed size is a no-op; the size matters because shader brushes
        // build their shader from it.
        if (shader == brush && shaderSize?.packedValue == size) return

        shader = brush
        shaderSize = Size(size)
        when (brush) {
            is SolidColor -> {
                // The shader is cleared first, since a set shader overrides the paint colour.
                setShader(null)
                setColor(brush.value)
            }
            is ShaderBrush -> {
                // With an unspecified size no shader is created and the previously set one is left
                // in place.
                if (size != Size.Unspecified.packedValue) {
                    setShader(brush.createShader(Size(size)))
                }
            }
        }
    }

    private fun setColor(color: Color) {
        // Unspecified leaves the current colour; an equal ARGB value skips the call.
        if (color != Color.Unspecified) {
            val androidColor = this.color
            val androidColorFromSpanStyle = color.toArgb()
            if (androidColor != androidColorFromSpanStyle) {
                // Resolves to the Int overload, Paint.setColor, not this function.
                setColor(androidColorFromSpanStyle)
            }
        }
    }

    fun setShadow(shadow: Shadow?) {
        val s = shadow ?: Shadow.None
        // Only an actual change touches the shadow layer.
        if (this.shadow != s) {
            this.shadow = s
            if (this.shadow == Shadow.None) {
                // Shadow.None clears the layer instead of setting an empty shadow.
                clearShadowLayer()
            } else {
                setShadowLayer(
                    this.shadow.blurRadius,
                    this.shadow.offset.x,
                    this.shadow.offset.y,
                    this.shadow.color.toArgb()
                )
            }
        }
    }

    /**
     * Updates both the underline and strike through properties of the paint. If null is passed as
     * the textDecoration, it resets these properties to false
     *
     * @param textDecoration The textDecoration to be applied to the paint or null
     */
    fun setTextDecoration(
        textDecoration: TextDecoration?
    ) {
        val td = textDecoration ?: TextDecoration.None
        if (this.textDecoration != td) {
            this.textDecoration = td
            // Both flags are recomputed from the combined decoration, so underline and
            // line-through can be on together.
            isUnderlineText = this.textDecoration.contains(TextDecoration.Underline)
            isStrikeThruText = this.textDecoration.contains(TextDecoration.LineThrough)
        }
    }
}
