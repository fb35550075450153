package de.talvovio.fraenk.features.editEmail

/** What the e-mail screen asks its fragment to do. */
sealed class NavigationActions {
    class ShowError(val message: String) : NavigationActions()
    object ScreenNavigator : NavigationActions()
}
