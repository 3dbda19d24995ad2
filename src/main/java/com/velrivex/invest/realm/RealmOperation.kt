/*
 * Names the Realm operation kinds used to label performance traces. Each constant's toString gives
 * the lowercase label stored as the queryType attribute.
 */
package com.velrivex.invest.realm

/**
 * The overrides leave name() unchanged, so valueOf still expects the uppercase names.
 */
enum class RealmOperation {
    QUERY {
        override fun toString(): String {
            return "query"
        }
    },

    CREATE_OR_UPDATE {
        override fun toString(): String {
            return "create_or_update"
        }
    },

    SAVE {
        override fun toString(): String {
            return "save"
        }
    },

    SAVE_ALL {
        override fun toString(): String {
            return "save_all"
        }
    },

    DELETE {
        override fun toString(): String {
            return "delete"
        }
    },

    DELETE_ALL {
        override fun toString(): String {
            return "delete_all"
        }
    },

    DELETE_MULTIPLE {
        override fun toString(): String {
            return "delete_multiple"
        }
    },
}
