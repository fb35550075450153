/*
 * Cannot be instantiated; only its empty companion object is reachable.
 */
package onboarding

class EmptyDirections private constructor() {
    companion object
}
