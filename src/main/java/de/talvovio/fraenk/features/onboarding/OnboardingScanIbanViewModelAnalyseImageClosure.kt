package de.talvovio.fraenk.features.onboarding

import com.google.mlkit.vision.text.Text

import io.github.aakira.napier.Napier

import org.apache.commons.validator.routines.checkdigit.IBANCheckDigit

internal class OnboardingScanIbanViewModelAnalyseImageClosure(
    private val viewModel: OnboardingScanIbanViewModel
) : (Text) -> Unit {
    /**
     * Posts null until an IBAN reaches five hits. If several have, the first one counted wins.
     */
    override fun invoke(result: Text) {
        result.text.apply {
            // German IBANs, written either without spaces or in groups of four; spaces are stripped
            val findAll = Regex("(DE\\d{20})|(DE\\d{2}( \\d{4}){4} \\d{2})").findAll(this)
                .map { it.value.replace(" ", "") }
                .toList()
            for (candidate in findAll) {
                // The mod-97 check drops OCR misreads before they are counted.
                if (IBANCheckDigit().isValid(candidate)) {
                    Napier.d("identified iban: $candidate")
                    viewModel.ibanCounts[candidate] = viewModel.ibanCounts.getOrDefault(candidate, 0) + 1
                }
            }
            // An IBAN is reported once it has been recognized at least five times
            viewModel.detectedIban.postValue(viewModel.ibanCounts.filter { it.value >= 5 }.keys.firstOrNull())
        }
    }
}
