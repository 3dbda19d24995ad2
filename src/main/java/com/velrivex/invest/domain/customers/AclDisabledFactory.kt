/*
 * Builds AclDisabled values for three of its codes; each call returns a new instance that equals
 * any other with the same code.
 */
package com.velrivex.invest.domain.customers

object AclDisabledFactory {

    fun createIdvRequired(): AclDisabled = AclDisabled(AclDisabled.IDV_REQUIRED)

    fun createIdvPending(): AclDisabled = AclDisabled(AclDisabled.IDV_PENDING)

    fun createDobRequired(): AclDisabled = AclDisabled(AclDisabled.DOB_REQUIRED)
}
