/*
 * Has no members besides an empty companion and cannot be instantiated.
 */
package onboarding

class NoArgs private constructor() {
    companion object
}
