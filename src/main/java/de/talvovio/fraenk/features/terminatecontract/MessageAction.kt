/*
 * Two choices a contract-termination message offers: close the view or terminate the contract.
 */
package de.talvovio.fraenk.features.terminatecontract

enum class MessageAction {
    CLOSE_VIEW,
    TERMINATE_CONTRACT
}
