package contractfilters

import de.talvovio.fraenk.features.contracts.mars.Contract

/** The first contract that is ordered but not yet active. */
fun List<Contract>.firstOrdered(): Contract? = firstOrNull { it.state.code == ORDERED }

private const val ORDERED = 0
