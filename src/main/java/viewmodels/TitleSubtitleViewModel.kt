package viewmodels

import androidx.fragment.app.Fragment

/** The model of a title/subtitle screen: the fragment that shows it and which of its texts it shows. */
class TitleSubtitleViewModel(val fragment: Fragment, val textId: Int)
