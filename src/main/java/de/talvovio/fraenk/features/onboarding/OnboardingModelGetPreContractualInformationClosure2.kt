/*
 * Downloads the pre-contractual information PDF for a postpaid order and saves it to a fixed file
 * in the app cache. It then returns a content Uri for that file from the FileProvider, with all of
 * this running inside model.withBackground.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class OnboardingModelGetPreContractualInformationClosure2(
    private val model: OnboardingModel,
    private val context: Context,
    private val sessionId: String,
    private val contractIds: List<String>,
    private val assistant: String
) : suspend (CoroutineScope) -> Uri {
    override suspend fun invoke(scope: CoroutineScope): Uri {
        return model.withBackground {
            // The PDF is cached locally and handed out through the app's FileProvider
            val cachePath = File(context.cacheDir, "vvi")
            val file =
                File(
                    cachePath,
                    "vertragliche Pflichtinformationen.pdf"
                )
            val pdfBytes = model.authService.getPreContractualInformation(
                sessionId,
                "postpaid_order",
                contractIds,
                assistant
            )

            // Every call writes to the same file: createNewFile leaves an existing file in place,
            // and outputStream truncates it before the new bytes are copied in. Both streams are
            // closed by use.
            pdfBytes.byteStream().use { inputStream ->
                file.parentFile?.mkdirs()
                file.createNewFile()
                file.outputStream().use { outputStream -> inputStream.copyTo(outputStream) }
            }

            // The authority must match a declared FileProvider whose paths cover the cache
            // subfolder, or getUriForFile throws.
            FileProvider.getUriForFile(
                context,
                "de.talvovio.fraenk.fileprovider",
                file
            )
        }
    }
}
