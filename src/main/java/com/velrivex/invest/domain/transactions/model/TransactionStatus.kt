/*
 * Lists transaction states, and each constant overrides four predicates that place it in
 * categories. CREATED and PROCESSING are pending and not terminated. FAILED and COMPLETED are
 * terminated, with FAILED the only error state and COMPLETED the only complete one.
 */
package com.velrivex.invest.domain.transactions.model

enum class TransactionStatus {
    CREATED {
        override fun isComplete(): Boolean {
            return false
        }

        override fun isError(): Boolean {
            return false
        }

        override fun isPending(): Boolean {
            return true
        }

        override fun terminated(): Boolean {
            return false
        }
    },
    PROCESSING {
        override fun isComplete(): Boolean {
            return false
        }

        override fun isError(): Boolean {
            return false
        }

        override fun isPending(): Boolean {
            return true
        }

        override fun terminated(): Boolean {
            return false
        }
    },
    FAILED {
        override fun isComplete(): Boolean {
            return false
        }

        override fun isError(): Boolean {
            return true
        }

        override fun isPending(): Boolean {
            return false
        }

        override fun terminated(): Boolean {
            return true
        }

    },
    COMPLETED {
        override fun isComplete(): Boolean {
            return true
        }

        override fun isError(): Boolean {
            return false
        }

        override fun isPending(): Boolean {
            return false
        }

        override fun terminated(): Boolean {
            return true
        }

    },
    /**
     * UNKNOWN answers false to isComplete, isError and isPending but true to terminated, so it
     * counts as finished without being success, failure or pending.
     */
    UNKNOWN {
        override fun isComplete(): Boolean {
           return false
        }

        override fun isError(): Boolean {
           return false
        }

        override fun isPending(): Boolean {
           return false
        }

        override fun terminated(): Boolean {
            return true
        }

    };

    /**
     * Every constant must implement all four predicates, so a new constant without them will not
     * compile.
     */
    abstract fun isComplete(): Boolean
    abstract fun isError(): Boolean
    abstract fun isPending(): Boolean
    abstract fun terminated(): Boolean
}
