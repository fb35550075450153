/*
 * Cannot be instantiated and its companion is empty, so it defines no navigation actions.
 */
package onboarding

class MnpProvidersDirections private constructor() {
    companion object
}
