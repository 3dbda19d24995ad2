/*
 * The nested states are plain classes, so they compare by identity. LinkSuccess holds a public
 * token, and LinkError has default texts.
 */
package com.velrivex.invest.domain.banks.actions

sealed class LinkState {
    class LinkStarted : LinkState()
    class LinkSuccess(val publicToken: String) : LinkState()
    class LinkError(val title: String = "Error", val detail: String = "Something went wrong") : LinkState()
}
