package app.util

/** Whether the string contains a match of the regular expression [pattern]. */
fun String.matchesPattern(pattern: String) = Regex(pattern).containsMatchIn(this)
