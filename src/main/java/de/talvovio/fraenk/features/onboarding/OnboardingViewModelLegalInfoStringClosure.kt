/*
 * Joins the product's legal notes with newlines; a null product or null notes give an empty
 * string.
 */
package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.shared.mars.Product

@Suppress("UNCHECKED_CAST")
internal object OnboardingViewModelLegalInfoStringClosure :
    Function1<Product?, String> {
    override fun invoke(product: Product?): String {
        return product?.legalNotes?.joinToString("\n") ?: ""
    }
}
