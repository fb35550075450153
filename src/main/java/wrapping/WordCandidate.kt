package wrapping

/** A word that WrappingText breaks: the word as written, its form with the breaks so far, and whether it was broken by syllables. */
class WordCandidate(val original: String, var hyphenated: String, var locked: Boolean)
