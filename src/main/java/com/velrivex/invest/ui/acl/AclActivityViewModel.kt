package com.velrivex.invest.ui.acl

import com.velrivex.invest.domain.customers.Acl

/**
 * inProgress starts true and is cleared only when a FetchedAclDisplayMessage is reduced.
 */
data class AclActivityViewModel(
    val acl: Acl,
    val inProgress: Boolean = true,
    val title: String? = null,
    val body: String? = null,
    val isAttemptingToClose: Boolean = false
){
    // Close when enabled, or when a close was requested and the action does not block.
    val shouldClose: Boolean
        get() = acl.isEnabled || (!acl.isBlockAction() && isAttemptingToClose)
}
