// Stands in for the Android resource loaders of androidx.compose.ui.res (Android Compose ui): strings from the
// Android resources of LocalContext; drawables as vector images (parsed from the compiled vector XML) or else as
// the Android Drawable drawn into a bitmap.
package androidx.compose.ui.res

import android.content.res.Resources
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asComposeImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ImageInfo
import org.xmlpull.v1.XmlPullParser
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Composable
@ReadOnlyComposable
fun stringResource(@StringRes id: Int): String = LocalContext.current.resources.getString(id)

@Composable
@ReadOnlyComposable
fun stringResource(@StringRes id: Int, vararg formatArgs: Any): String =
    LocalContext.current.resources.getString(id, *formatArgs)

@Composable
fun ImageVector.Companion.vectorResource(@DrawableRes id: Int): ImageVector {
    val resources = LocalContext.current.resources
    return remember(id) { loadVector(resources, id) ?: error("Drawable ${resources.getResourceName(id)} is no vector") }
}

@Composable
fun painterResource(@DrawableRes id: Int): Painter {
    val context = LocalContext.current
    val vector = remember(id) { loadVector(context.resources, id) }
    if (vector != null) return rememberVectorPainter(vector)
    // Every drawable that is not a vector is drawn into an ARGB bitmap here, so shapes and other
    // XML drawables load as images, whereas Android Compose loads only vector XML and raster
    // images and throws on other kinds.
    return remember(id) {
        val drawable = context.resources.getDrawable(id, context.theme)
        val w = drawable.intrinsicWidth.coerceAtLeast(1)
        val h = drawable.intrinsicHeight.coerceAtLeast(1)
        val bitmap = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(android.graphics.Canvas(bitmap))
        val pixels = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
        val bytes = ByteBuffer.allocate(w * h * 4).order(ByteOrder.LITTLE_ENDIAN)
        pixels.forEach { bytes.putInt(it) }
        BitmapPainter(Bitmap().apply {
            allocPixels(ImageInfo.makeN32(w, h, ColorAlphaType.UNPREMUL))
            installPixels(bytes.array())
        }.asComposeImageBitmap())
    }
}

private const val ANDROID = "http://schemas.android.com/apk/res/android"

// Reads <vector> with its <path> children; null when the drawable is another kind
private fun loadVector(resources: Resources, id: Int): ImageVector? {
    val parser = try {
        resources.getXml(id)
    } catch (e: Resources.NotFoundException) {
        return null
    }
    var builder: ImageVector.Builder? = null
    while (parser.next() != XmlPullParser.END_DOCUMENT) {
        if (parser.eventType != XmlPullParser.START_TAG) continue
        fun attr(name: String): String? = parser.getAttributeValue(ANDROID, name)
        fun number(name: String) = attr(name)?.takeWhile { it.isDigit() || it == '.' || it == '-' }?.toFloat()
        fun color(name: String) = attr(name)?.let {
            SolidColor(Color(if (it.startsWith("@")) resources.getColor(it.substring(1).toInt(), null) else parser.getAttributeIntValue(ANDROID, name, 0)))
        }
        // Only vector and path tags take effect here, so group and clip-path tags and their
        // transforms are skipped, where Android Compose applies them.
        when (parser.name) {
            "vector" -> builder = ImageVector.Builder(
                defaultWidth = (number("width") ?: 0f).dp,
                defaultHeight = (number("height") ?: 0f).dp,
                viewportWidth = number("viewportWidth") ?: 1f,
                viewportHeight = number("viewportHeight") ?: 1f
            )
            "path" -> builder?.addPath(
                addPathNodes(attr("pathData")),
                fill = color("fillColor"),
                stroke = color("strokeColor"),
                strokeLineWidth = number("strokeWidth") ?: 0f
            )
            else -> if (builder == null) return null
        }
    }
    return builder?.build()
}
