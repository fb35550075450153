/*
 * Holds the scan state: a CameraX ImageAnalysis whose analyzer runs on the IO dispatcher's
 * executor, a lazily created ML Kit Latin text recognizer, counts per IBAN and LiveData for the
 * detected IBAN.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.camera.core.ImageAnalysis
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

class OnboardingScanIbanViewModel : ViewModel() {

    /**
     * Keeps insertion order, so among IBANs at the threshold the earliest seen comes first.
     */
    val ibanCounts: LinkedHashMap<String, Int> = LinkedHashMap()

    val isScanning = MutableLiveData<Boolean?>(null)

    val recognizer: TextRecognizer by lazy {
        TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
    }

    val imageAnalysis = ImageAnalysis.Builder()
        .build()
        .also {
            it.setAnalyzer(
                Dispatchers.IO.asExecutor(),
                TextResultHandler(this)
            )
        }
    val detectedIban = MutableLiveData<String?>(null)
}
