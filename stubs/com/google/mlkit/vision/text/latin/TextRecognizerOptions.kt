// Stand-in for ML Kit's Latin text recognizer options (com.google.mlkit:text-recognition, not on Maven Central).
package com.google.mlkit.vision.text.latin

class TextRecognizerOptions private constructor() {
    companion object {
        @JvmField
        val DEFAULT_OPTIONS = TextRecognizerOptions()
    }
}
