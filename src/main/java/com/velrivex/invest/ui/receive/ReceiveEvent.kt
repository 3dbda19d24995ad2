/*
 * Defines the two events the reducer handles: an address update, which may carry null, and a page
 * change carrying the pager index. Both write their equality by hand, so two events with equal
 * fields compare equal.
 */
package com.velrivex.invest.ui.receive

import com.velrivex.invest.mvi.UiEvent

sealed class ReceiveEvent : UiEvent {
    class AddressChangedEvent(val address: String?) : ReceiveEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AddressChangedEvent) return false

            if (address != other.address) return false

            return true
        }

        override fun hashCode(): Int {
            // A null address hashes to 0, which matches equals treating two null addresses as
            // equal.
            return address?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ReceiveAddressChangedEvent(address=$address)"
        }
    }

    class PageChangedEvent(val page: Int) : ReceiveEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PageChangedEvent) return false

            if (page != other.page) return false

            return true
        }

        override fun hashCode(): Int {
            return page
        }

        override fun toString(): String {
            return "ReceiveDialogPageChangedEvent(page=$page)"
        }
    }
}
