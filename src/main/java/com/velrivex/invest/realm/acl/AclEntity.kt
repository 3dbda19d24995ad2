package com.velrivex.invest.realm.acl

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

// Stored ACL row, one per action name (its key), with its reason, where "ENABLED" means the action is allowed.
internal open class AclEntity(@PrimaryKey var action: String = "", var reason: String = "ENABLED") : RealmObject()
