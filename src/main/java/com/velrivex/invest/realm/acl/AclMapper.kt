/*
 * Converts between domain Acl values and stored AclEntity rows. actionName turns each action type
 * into a string key, and toAcl maps the same nine keys back. The reason is stored as "ENABLED" for
 * AclEnabled, or as the disabled value's text otherwise. toAclEntities applies toAclEntity to each
 * element and keeps the list order.
 */
package com.velrivex.invest.realm.acl

import com.velrivex.invest.domain.customers.Acl
import com.velrivex.invest.domain.customers.AclDisabled
import com.velrivex.invest.domain.customers.AclEnabled
import com.velrivex.invest.domain.customers.AllowAction
import com.velrivex.invest.domain.customers.CancelAction
import com.velrivex.invest.domain.customers.CloseAction
import com.velrivex.invest.domain.customers.ContinueAction
import com.velrivex.invest.domain.customers.DismissAction
import com.velrivex.invest.domain.customers.ParcelableAction
import com.velrivex.invest.domain.customers.ParcelableAclAction
import com.velrivex.invest.domain.customers.ResendAction
import com.velrivex.invest.domain.customers.ReviewAction
import com.velrivex.invest.domain.customers.SuspendAction

/**
 * An empty input list gives an empty result.
 */
internal fun List<Acl>.toAclEntities(): List<AclEntity> {
    var aclEntities=mutableListOf<AclEntity>()
    for (acl in this) {
        aclEntities.add(acl.toAclEntity())
    }
    return aclEntities
}

internal fun Acl.toAclEntity(): AclEntity {
    // For example, Acl(ResendAction, AclDisabled("x")) becomes AclEntity(action = "withdraw",
    // reason = "x").
    var entity = AclEntity(action = this.action.actionName(), reason = when(this.reason){
        is AclEnabled -> "ENABLED"
        is AclDisabled -> (this.reason as AclDisabled).value
    })
    return entity
}

internal fun AclEntity.toAcl(): Acl {
    var action= when(this.action){
        "viewAccount" -> DismissAction
        "withdraw" -> ResendAction
        "generateAddress" -> AllowAction
        "order" -> CloseAction
        "spend" -> ContinueAction
        "linkDebitCard" -> ReviewAction
        "unlinkBankAccount" -> CancelAction
        "deposit" -> ParcelableAclAction
        "linkBankAccount" -> SuspendAction
        else -> {
            // A stored key outside the nine known names throws here instead of falling back to a
            // default action.
            throw IllegalArgumentException("Unknown action: ${this.action}")
        }
    }

    // Any text other than "ENABLED" reads back as disabled, with that text carried as its value.
    var reason =  when(this.reason){
        "ENABLED" -> AclEnabled()
        else -> AclDisabled(this.reason)
    }
    return Acl(action,reason)
}

/**
 * This when has no else branch, so adding a new action type stops compiling until it gets a key
 * here; toAcl needs the same key added to read it back.
 */
internal fun ParcelableAction.actionName(): String {
    return when(this){
        is ParcelableAclAction -> "deposit"
        is SuspendAction -> "linkBankAccount"
        is CloseAction -> "order"
        is CancelAction -> "unlinkBankAccount"
        is ResendAction -> "withdraw"
        is DismissAction -> "viewAccount"
        is ReviewAction -> "linkDebitCard"
        is ContinueAction -> "spend"
        is AllowAction -> "generateAddress"
    }
}
