package base

import androidx.fragment.app.Fragment

/**
 * A screen raised above the current flow (e.g. the password confirmation): it stays outside the routing,
 * tracking gate and back handling of `BaseFragment` and goes back to the screen below when done.
 */
abstract class HoistFragment : Fragment()
