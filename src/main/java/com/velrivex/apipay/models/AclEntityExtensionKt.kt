/*
 * Converts an AclEntity into a list of nine domain Acl entries, pairing each entity field with one
 * action object.
 */
@file:JvmName("AclEntityExtensionKt")

package com.velrivex.apipay.models

import com.velrivex.invest.domain.customers.AllowAction
import com.velrivex.invest.domain.customers.Acl
import com.velrivex.invest.domain.customers.CancelAction
import com.velrivex.invest.domain.customers.CloseAction
import com.velrivex.invest.domain.customers.ContinueAction
import com.velrivex.invest.domain.customers.DismissAction
import com.velrivex.invest.domain.customers.ParcelableAclAction
import com.velrivex.invest.domain.customers.ResendAction
import com.velrivex.invest.domain.customers.ReviewAction
import com.velrivex.invest.domain.customers.SuspendAction

/**
 * Each pairing is fixed by its position in this list and not looked up by name. Every field
 * appears exactly once, in constructor order, so adding a field to AclEntity needs a matching
 * entry here.
 */
fun AclEntity.toAcls() = listOf(
    Acl(ParcelableAclAction, deposit),
    Acl(SuspendAction, linkBankAccount),
    Acl(CloseAction, order),
    Acl(CancelAction, unlinkBankAccount),
    Acl(ResendAction, withdraw),
    Acl(DismissAction, viewAccount),
    Acl(ReviewAction, linkDebitCard),
    Acl(ContinueAction, spend),
    Acl(AllowAction, generateAddress)

)
