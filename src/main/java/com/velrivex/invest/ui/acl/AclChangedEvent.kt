/*
 * Event carrying a replacement Acl for the reducer to store.
 */
package com.velrivex.invest.ui.acl

import com.velrivex.invest.domain.customers.Acl

data class AclChangedEvent(
    val acl: Acl
) : AclEvent()
