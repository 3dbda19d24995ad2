package com.velrivex.invest.realm.acl

import io.realm.RealmObject

// Stored ACL row: the action name and its reason, where "ENABLED" means the action is allowed.
internal open class AclEntity(var action: String = "", var reason: String = "ENABLED") : RealmObject()
