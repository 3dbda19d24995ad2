/*
 * Route to a screen carrying an Acl; as a data class, it compares by that value.
 */
package com.velrivex.invest.ui

import com.velrivex.invest.domain.customers.Acl

data class AclDisabled(val acl: Acl) : ScreenRoute()
