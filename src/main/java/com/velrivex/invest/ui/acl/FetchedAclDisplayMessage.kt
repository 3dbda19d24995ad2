/*
 * Event holding the fetched title and body for the reducer.
 */
package com.velrivex.invest.ui.acl

import com.velrivex.invest.domain.customers.AclDisplayMessage

data class FetchedAclDisplayMessage(
    val aclDisplayMessage: AclDisplayMessage
) : AclEvent()
