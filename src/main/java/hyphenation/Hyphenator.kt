package hyphenation

import android.content.Context

/**
 * Splits a German word into its syllables (joined they give the word again): between two vowel groups the
 * consonants split so that the next syllable starts with the longest onset German allows (schr, str, pf, ch, ck, ...,
 * else the last consonant); a hyphen in the word ends a syllable.
 */
class Hyphenator private constructor() {

    fun hyphenate(word: String): List<String> {
        val syllables = mutableListOf<String>()
        var start = 0
        var i = word.indexOfFirst { it.isVowel() }
        while (i >= 0) {
            var end = i
            while (end < word.length && word[end].isVowel()) end++
            val next = (end until word.length).firstOrNull { word[it].isVowel() || word[it] == '-' } ?: break
            val split = if (word[next] == '-') next + 1 else {
                val cluster = word.substring(end, next).lowercase()
                next - (ONSETS.firstOrNull { cluster.endsWith(it) }?.length ?: minOf(1, cluster.length))
            }
            if (split > start && split < word.length) {
                syllables += word.substring(start, split)
                start = split
            }
            i = (split until word.length).firstOrNull { word[it].isVowel() } ?: -1
        }
        syllables += word.substring(start)
        return syllables
    }

    private fun Char.isVowel() = lowercaseChar() in "aeiouäöüy"

    companion object {
        private val ONSETS = listOf(
            "schr", "schl", "schm", "schn", "schw", "str", "spr", "spl", "sch",
            "st", "sp", "pf", "ph", "th", "ch", "ck", "bl", "br", "dr", "fl", "fr", "gl", "gr", "kl", "kr", "pl", "pr", "tr", "zw"
        )
        private val instance = Hyphenator()

        fun getInstance(context: Context) = instance
    }
}
