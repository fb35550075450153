/*
 * Lists contract statuses, each paired with the camel-case string kept in value.
 */
package de.talvovio.fraenk.shared.tracking

@Suppress("SpellCheckingInspection")
internal enum class AdjustContractStatus(val value: String) {
    ORDERED("Ordered"),
    ACTIVE("Active"),
    DECLINED("Declined"),
    BLOCKED("Blocked"),
    BLOCK_REQUESTED("BlockRequested"),
    DEACTIVATION_REQUESTED("DeactivationRequested"),
    INACTIVE("Inactive"),
    CANCELLATION_REGISTERED("CancellationRegistered"),
    UNBLOCKING_REQUESTED("UnblockingRequested"),
    CANCELLED("Cancelled"),
    ACTIVATION_REQUESTED("ActivationRequested"),
    SHIPPED("Shipped"),
    REVERSAL_REQUESTED("ReversalRequested"),
    REVERSED("Reversed"),
    NOT_AVAILABLE("NotAvailable"),
    FAULTY("Faulty"),
    EXPORTED("Exported"),
    ENDED("Ended"),
    CONTRACT_MIGRATED("ContractMigrated"),
    ENDED_EARLY("EndedEarly"),
    EXPIRED("Expired"),
    UNSIGNED("Unsigned"),
}
