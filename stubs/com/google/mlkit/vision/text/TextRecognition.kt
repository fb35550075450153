// Stand-in for ML Kit's text recognition (com.google.mlkit:text-recognition, not on Maven Central; no OCR
// package on Central loads on the JVM without native code). It cannot read glyphs: a frame of the camera
// stand-in carries its characters in the first pixel row (pixel x = the code of character x), which it reads back.
package com.google.mlkit.vision.text

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

class Text(val text: String)

interface TextRecognizer {
    fun process(image: InputImage): Task<Text>
}

object TextRecognition {
    @JvmStatic
    fun getClient(options: TextRecognizerOptions): TextRecognizer = object : TextRecognizer {
        override fun process(image: InputImage): Task<Text> = Tasks.forResult(
            Text(String(CharArray(image.bitmap.width) { (image.bitmap.getPixel(it, 0) and 0xFFFF).toChar() }))
        )
    }
}
