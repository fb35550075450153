/*
 * Lays out a text whose long words the platform line breaker may split into fragments, and
 * rewrites those words with explicit "-\n" breaks at Hyphenator syllable boundaries until no
 * fragments remain, no candidate is found, or 150 compositions have passed. Each onTextLayout pass
 * collects the fragments, regroups consecutive ones into known words, and checks them against
 * syllables. It then changes rememberedText, which recomposes the Text and yields another layout
 * pass; the text stays at alpha 0 until converged is set. Per-word progress lives in saveable maps
 * keyed by the word with hyphens and newlines stripped.
 */
package de.talvovio.fraenk.compose.components

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import hyphenation.Hyphenator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import de.talvovio.fraenk.compose.theme.AppTheme
import wrapping.WordCandidate

/**
 * text is both the displayed content and the dictionary of whole words; onFinished fires once,
 * when the layout is accepted, and onTextLayout receives every layout result, including the
 * invisible intermediate ones.
 */
@Composable
fun WrappingText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle,
    onFinished: () -> Unit = {},
    onTextLayout: (TextLayoutResult) -> Unit = {}
) {

    // mutableState for hyphenated text
    val rememberedText = rememberSaveable(text) { mutableStateOf(text) }
    // One syllable list per current candidate, in reverse order, so index 0 is the last syllable;
    // it is rebuilt on every pass that has candidates, in the same order as wordsForProcessing.
    val wordSyllables = rememberSaveable { mutableStateOf<List<List<String>>>(emptyList()) }
    // Per word key, how many syllable positions from the end have already been tried; it is set to
    // 0 only the first time a key appears.
    val wordSyllablesCursor = rememberSaveable { mutableStateOf<Map<String, Int>>(emptyMap()) }
    // Per word key, how many extra positions are tried together in one pass; it is absent (read as
    // 0) until the first exhaustion, after which updateSyllableCounters stores 2, then 3, and so
    // on.
    val rounds = rememberSaveable { mutableStateOf<Map<String, Int>>(emptyMap()) }
    // Incremented by the SideEffect after every successful composition and never reset; at 150 the
    // current layout is accepted as is.
    val compositionCount = rememberSaveable { mutableStateOf<Int>(0) }
    val converged = rememberSaveable { mutableStateOf<Boolean>(false) }

    // Sets converged and calls onFinished only on the first call; later calls do nothing, and the
    // alpha switches to 1 on the next composition.
    fun renderOnce() {
        if (!readBoolean(converged)) {
            converged.value = true
            onFinished()
        }
    }

    // Splitting on both spaces and newlines keeps "\n" out of every word, so the line tokens below
    // can be compared with them directly.
    val words = text.split(" ", "\n")

    // Maps each word that contains hyphens, stripped of them, to the hyphen positions in the
    // stripped word; the index minus the number of earlier hyphens gives that position, e.g.
    // "E-Mail-Adresse" has hyphens at 1 and 6, giving "EMailAdresse" to [1, 5].
    val nativeHyphenMap = rememberSaveable(text) {
        mutableStateOf(
            words
                .filter { "-" in it }
                .associateBy({ it.replace("-", "").replace("\n", "") }) { it.mapIndexedNotNull { i, c -> i.takeIf { c == '-' } }.mapIndexed { n, i -> i - n } }
        )
    }

    // Words this component has already rewritten, stored without newlines (e.g. "Last-schrift"),
    // so fragments of a rewritten word can still be matched when they are joined.
    val potentiallyFixedWords = rememberSaveable {
        mutableStateOf<List<String>>(emptyList())
    }

    val ctx = LocalContext.current

    // NONE concatenates plainly; WHEN_ENDS_WITH_HYPHEN puts a newline after any accumulated text
    // ending in "-", e.g. ["Last-", "schrift"] becomes "Last-\nschrift".
    fun joinWords(list: List<String>, type: WordLineBreakType): String =
        if (list.isEmpty()) "" else list.fold("") { acc, str -> when (type) {
            WordLineBreakType.NONE -> acc + str
            WordLineBreakType.WHEN_ENDS_WITH_HYPHEN -> if (acc.endsWith("-")) "$acc\n$str" else "$acc$str"
        }}

    // Returns true as soon as one fragment equals no contiguous run of syllables (with "-" added
    // when the run ends before the last syllable); returns false when every fragment matches such
    // a run, or when there are fewer than two fragments.
    fun isValidBreak(list: List<String>, context: Context, hyphenMap: Map<String, List<Int>>): Boolean {
        if (list.size < 2) return false // No need to check lists < 2
        val cleanWordBuilder = StringBuilder()
        list.forEach { cleanWordBuilder.append(it) }

        val syllables = cleanWordBuilder.toString().hyphenate(hyphenMap)

        // This exact hyphenated string uses a fixed syllable split instead of asking the
        // Hyphenator.
        val syllablesList = (if (syllables == "SEPA-Lastschrift") {
            listOf("SEPA-", "Last", "schrift")
        } else {
            Hyphenator.getInstance(context).hyphenate(syllables)
        })

        list.forEach { candidate ->
            var valid = true
            // Example: for syllables ["Last", "schrift"], the fragment "Last-" matches run 0 and
            // "schrift" matches run 1, so that split is rejected; "Lasts" matches no run and
            // returns true.
            for (index in 0 until syllablesList.size) {
                var cachedCandidate = syllablesList[index]
                if (candidate == cachedCandidate.joinHyphen(index, syllablesList.size)) {
                    valid = false
                } else {
                    for (subIndex in index + 1 until syllablesList.size) {
                        cachedCandidate += syllablesList[subIndex]
                        if (candidate == cachedCandidate.joinHyphen(subIndex, syllablesList.size)) {
                            valid = false
                        }
                    }
                }
            }
            if (valid) return true
        }
        return false
    }

    // Works like hyphenate, but each native hyphen is followed by a newline, e.g. "E-Mail" becomes
    // "E-\nMail"; a word with no map entry comes back with its hyphens removed.
    fun String.hyphenateWithNewlines(hyphenMap: Map<String, List<Int>>): String {
        val word = replace("-", "").replace("\n", "")
        val indexList = hyphenMap[word]
            ?: return word

        return buildString {
            word.forEachIndexed { index, c ->
                append(c)
                if (index + 1 in indexList) {
                    append("-")
                    append("\n")
                }
            }
        }
    }

    // Counts only compositions that were applied, which is the measure the 150 limit uses.
    SideEffect {
        compositionCount.value = compositionCount.value + 1
    }

    // Keyed on Unit, this runs once when the composable enters composition and hands converged and
    // onFinished to WrappingTextWrappingTextClosure4x1x1 on Dispatchers.Default.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.Default, WrappingTextWrappingTextClosure4x1x1(converged, onFinished))
    }

    Text(
        text = rememberedText.value,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 2.dp)
            .alpha(if (readBoolean(converged)) 1F else 0F),
        color = AppTheme.colors.textColor,
        style = style,
        onTextLayout = { result ->
            onTextLayout(result)
            if (readBoolean(converged)) return@Text

            val currentText = readString(rememberedText)
            val tokensUsed = mutableListOf<String>()
            for (i in 0 until result.lineCount) {
                // visibleEnd = true leaves trailing whitespace out of the line's end offset, so
                // the substring holds only the line's visible tokens.
                val from = result.getLineStart(i)
                val to = result.getLineEnd(i, visibleEnd = true)
                currentText.substring(from, to)
                    .split(" ")
                    .filterNotTo(tokensUsed) {
                        // Tokens equal to a whole word are dropped; the rest are the pieces of
                        // words the layout split across lines.
                        it in words
                    }
            }

            if (tokensUsed.isEmpty()) {
                // No split pieces means the current wrap is accepted and shown.
                renderOnce()
            } else {

                val hyphenMap = readHyphenMap(nativeHyphenMap)
                val fixedWords = potentiallyFixedWords.value
                val wordsForProcessing = mutableListOf<WordCandidate>()

                // outer loop, takes current word from sequence, adds it to new sequence
                // add the next word from the input sequence, check for results
                val trek = tokensUsed.iterator()
                // Both loops share one iterator, so pieces consumed while building a compound are
                // not used again to start a new one.
                while (trek.hasNext()) {
                    val compound = mutableListOf(trek.next())

                    while (trek.hasNext()) {
                        compound.add(trek.next())
                        val tentative = joinWords(compound, WordLineBreakType.NONE)

                        // longer than every known word, so it can't become a valid candidate
                        if (words.all { tentative.length > it.length } &&
                            fixedWords.all { tentative.length > it.length }
                        ) {
                            break
                        }

                        val hyphenatedCompound = joinWords(compound, WordLineBreakType.WHEN_ENDS_WITH_HYPHEN)

                        // Matching a plain word gives locked = false; it reaches the fixed-word
                        // branch only when it is not a plain word, so that branch always gives
                        // locked = true.
                        if (words.contains(tentative)) {
                            if (!isValidBreak(compound, ctx, hyphenMap)) break
                            wordsForProcessing.add(WordCandidate(tentative, hyphenatedCompound, !words.contains(tentative)))
                            break
                        }

                        if (fixedWords.contains(tentative)) {
                            if (!isValidBreak(compound, ctx, hyphenMap)) break
                            wordsForProcessing.add(WordCandidate(tentative, hyphenatedCompound, !words.contains(tentative)))
                            break
                        }
                    }
                }

                // When there are no candidates, or the composition limit is reached, the else
                // branch accepts the layout as it stands.
                if (wordsForProcessing.isNotEmpty() && compositionCount.value < 150) {

                    // syllables are stored last first, so breaks are tried from the end of the word
                    wordSyllables.value = wordsForProcessing.map { clearWord ->
                        Hyphenator.getInstance(ctx)
                            .hyphenate(clearWord.original.hyphenate(readHyphenMap(nativeHyphenMap)))
                            .asReversed()
                    }

                    // Keys strip hyphens and newlines and then re-insert only the native hyphens,
                    // so the original, the fixed form and the line-broken form of one word all
                    // share one cursor entry.
                    wordsForProcessing.forEach { clearWord ->
                        if (readCountMap(wordSyllablesCursor).containsKey(clearWord.original.hyphenate(readHyphenMap(nativeHyphenMap)))) return@forEach
                        wordSyllablesCursor.value += (clearWord.original.hyphenate(nativeHyphenMap.value) to 0)
                    }

                    // A return@Text leaves only this onTextLayout call; the state it has already
                    // changed drives the next pass.
                    wordsForProcessing.forEachIndexed { index, clearWord ->
                        if (readList(wordSyllables).size <= index) return@Text

                        val currentWordKey = clearWord.original.hyphenate(readHyphenMap(nativeHyphenMap))

                        val currentIndex = readCountMap(wordSyllablesCursor)[currentWordKey] ?: return@Text

                        val currentRemainder = readRemainderMap(rounds)[currentWordKey] ?: 0

                        // With no rounds entry this tries one position; after the first exhaustion
                        // rounds is 2, so positions cursor, cursor+1 and cursor+2 are tried in one
                        // pass.
                        for (remainder in 0..currentRemainder) {

                            // The last reversed index is the word's first syllable, and a break
                            // before it would be useless; the counters are reset and the word goes
                            // back to its native-hyphen form. Example: for "Lastschrift", reversed
                            // ["schrift", "Last"] gives cursor 0 to "schrift" and cursor 1 to a
                            // reset.
                            if (currentIndex + remainder >= wordSyllables.value[index].size - 1) {

                                // Compute updated maps
                                val (updatedCursor, updatedRounds) = updateSyllableCounters(
                                    wordSyllablesCursor.value,
                                    rounds.value,
                                    nativeHyphenMap.value,
                                    word = clearWord
                                )

                                wordSyllablesCursor.value = updatedCursor
                                rounds.value = updatedRounds

                                val previousText = readString(rememberedText)
                                val updatedText = previousText.applyHyphenation(
                                    syllables = nativeHyphenMap.value,
                                    word = clearWord,
                                    replacement = null
                                )

                                if (updatedText != previousText)
                                    rememberedText.value = updatedText

                                return@Text
                            }

                            // For "Lastschrift" at cursor 0, this is "schrift", and the word
                            // becomes "Last-\nschrift".
                            val syllable = wordSyllables.value[index][currentIndex + remainder]

                            if (clearWord.original.contains(syllable)) {

                                val hyphenMapValue = nativeHyphenMap.value
                                val syllables = wordSyllables.value

                                // Locked or natively hyphenated words start from their native
                                // hyphens, each followed by a newline; other words start from the
                                // plain original.
                                var hyphenatedWord =
                                    if (clearWord.locked) {
                                        clearWord.original.hyphenateWithNewlines(hyphenMapValue)
                                    } else if (clearWord.original.contains("-")) {
                                        clearWord.original.removeNewlines().hyphenateWithNewlines(hyphenMapValue)
                                    } else {
                                        clearWord.original
                                    }

                                if (!clearWord.original.contains("-") || clearWord.locked) {
                                    // indexOf finds the first occurrence of the syllable. The
                                    // replace then merges a doubled break, as when the syllable
                                    // already followed a native hyphen: "E-\n-\nMail" becomes
                                    // "E-\nMail".
                                    val insertAt = hyphenatedWord.indexOf(syllable)
                                    hyphenatedWord = hyphenatedWord.replaceRange(
                                        insertAt..insertAt + syllable.length - 1,
                                        "-\n$syllable"
                                    ).replace("-\n-\n", "-\n")
                                    clearWord.locked = true
                                }

                                // also break before the syllables skipped in earlier rounds
                                if (remainder > 0) {
                                    var skippedIndex = 1
                                    while (skippedIndex < currentIndex + remainder && skippedIndex < syllables[index].size - 1) {
                                        val skipped = syllables[index][skippedIndex]
                                        val insertAt = hyphenatedWord.indexOf(skipped)
                                        hyphenatedWord = hyphenatedWord.replaceRange(
                                            insertAt..insertAt + skipped.length - 1,
                                            "-\n$skipped"
                                        ).replace("-\n-\n", "-\n")
                                        skippedIndex++
                                    }
                                }

                                // The cursor advances by one per pass, whatever remainder produced
                                // the change.
                                wordSyllablesCursor.value += (currentWordKey to currentIndex + 1)
                                potentiallyFixedWords.value =
                                    potentiallyFixedWords.value + hyphenatedWord.removeNewlines()

                                val hyphenated = readString(rememberedText).applyHyphenation(
                                    syllables = nativeHyphenMap.value,
                                    word = clearWord,
                                    replacement = hyphenatedWord
                                )

                                // A replacement that leaves the text unchanged is treated as an
                                // exhausted word: counters reset and the native-hyphen form is
                                // written back.
                                if (rememberedText.value == hyphenated) {

                                    // Compute updated maps
                                    val (updatedCursor, updatedRounds) = updateSyllableCounters(
                                        wordSyllablesCursor.value,
                                        rounds.value,
                                        nativeHyphenMap.value,
                                        word = clearWord
                                    )

                                    wordSyllablesCursor.value = updatedCursor
                                    rounds.value = updatedRounds

                                    val previousText = rememberedText.value
                                    val updatedText = previousText.applyHyphenation(
                                        syllables = nativeHyphenMap.value,
                                        word = clearWord,
                                        replacement = null
                                    )

                                    if (updatedText != previousText) {
                                        rememberedText.value = updatedText
                                    }

                                } else {
                                    rememberedText.value = hyphenated
                                }
                            }
                        }
                    }

                } else {

                    renderOnce()

                }

            }
        }
    )
}

/**
 * Pure helper that returns new maps: the cursor goes back to 0 and the round count goes up by one,
 * starting from 1 when absent, so the first call stores 2.
 */
private fun updateSyllableCounters(
    cursorMap: Map<String, Int>,
    roundsMap: Map<String, Int>,
    syllablesMap: Map<String, List<Int>>,
    word: WordCandidate
): Pair<Map<String, Int>, Map<String, Int>> {
    val key = word.original.hyphenate(syllables = syllablesMap)
    val updatedCursor = cursorMap + (key to 0)
    val currentRound = roundsMap[key] ?: 1
    val updatedRounds = roundsMap + (key to (currentRound + 1))
    return updatedCursor to updatedRounds
}

// replaces the word (or its last hyphenated form) in this text and remembers the given replacement
private fun String.applyHyphenation(
    syllables: Map<String, List<Int>>,
    word: WordCandidate,
    replacement: String?
): String {
    // The original is tried first, then the last recorded replacement. String.replace changes
    // every occurrence, and word.hyphenated is updated only when a replacement is given; a null
    // replacement writes the native-hyphen form.
    if (contains(word.original)) {
        val original = word.original
        return replace(original, replacement ?: original.hyphenate(syllables)).also {
            if (replacement != null) word.hyphenated = replacement
        }
    }

    if (contains(word.hyphenated)) {
        val hyphenated = word.hyphenated
        return replace(hyphenated, replacement ?: hyphenated.hyphenate(syllables)).also {
            if (replacement != null) word.hyphenated = replacement
        }
    }

    return this
}

/**
 * Strips hyphens and newlines, then puts back only the native hyphens, e.g. "EMailAdresse" with
 * [1, 5] gives "E-Mail-Adresse"; words without an entry lose all their hyphens.
 */
private fun String.hyphenate(syllables: Map<String, List<Int>>): String {
    val word = replace("-", "").replace("\n", "")
    val indexList = syllables[word] ?: return word
    return buildString {
        word.forEachIndexed { index, c ->
            append(c)
            if (index + 1 in indexList) append("-")
        }
    }
}

private fun String.removeNewlines(): String {
    return replace("\n", "")
}

// Appends hyphen if not last
private fun String.joinHyphen(index: Int, size: Int): String {
    // Example: "Last" with index 0 of 2 becomes "Last-"; "schrift" with index 1 of 2 stays
    // unchanged.
    val hyphen = index < size - 1
    return if (hyphen && !endsWith("-")) "$this-" else this
}

/**
 * These readers only return state.value; reading inside onTextLayout sees the values written
 * earlier in the same pass.
 */
private fun readBoolean(state: MutableState<Boolean>): Boolean = state.value

private fun readString(state: MutableState<String>): String = state.value

private fun readHyphenMap(state: MutableState<Map<String, List<Int>>>): Map<String, List<Int>> = state.value

private fun readList(state: MutableState<List<List<String>>>): List<List<String>> = state.value

private fun readCountMap(state: MutableState<Map<String, Int>>): Map<String, Int> = state.value

private fun readRemainderMap(state: MutableState<Map<String, Int>>): Map<String, Int> = state.value
