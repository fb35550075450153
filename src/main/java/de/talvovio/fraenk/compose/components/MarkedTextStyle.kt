package de.talvovio.fraenk.compose.components

/** How [MarkedText] marks its text: a pen stroke under each line. */
enum class MarkedTextStyle { PEN_MARK }
