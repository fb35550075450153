package de.talvovio.fraenk.features.onboarding

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.common.InputImage

/** Analyzer of the IBAN scan: each camera frame goes through text recognition, its text to the view model's IBAN count. */
class TextResultHandler(private val viewModel: OnboardingScanIbanViewModel) : ImageAnalysis.Analyzer {
    override fun analyze(image: ImageProxy) {
        viewModel.recognizer.process(InputImage.fromBitmap(image.toBitmap(), image.imageInfo.rotationDegrees))
            .addOnSuccessListener(OnboardingScanIbanViewModelAnalyseImageClosure(viewModel))
            .addOnCompleteListener { image.close() }
    }
}
