/*
 * Pairs an action with a reason and answers yes/no questions about them. Every restriction check
 * is true only when the reason is AclDisabled and that subclass's own predicate holds.
 */
package com.velrivex.invest.domain.customers

data class Acl(val action: ParcelableAction,
    val reason: AclReason) {

    /**
     * This is computed once at construction, and the data class is immutable.
     */
    val isEnabled = reason is AclEnabled

    fun isBlockAction(): Boolean {
        return (action is DismissAction)
    }

    fun hasPrimaryRestriction(): Boolean {
        return (reason is AclDisabled) && reason.isDobRequired()
    }

    fun hasSecondaryRestriction(): Boolean {
        return (reason is AclDisabled) && reason.isIdvRequired()
    }

    fun hasTertiaryRestriction(): Boolean {
        return (reason is AclDisabled) && reason.isAcceptTerms()
    }

    fun hasQuaternaryRestriction(): Boolean {
        return (reason is AclDisabled) && reason.isAppOutdated()
    }

}
