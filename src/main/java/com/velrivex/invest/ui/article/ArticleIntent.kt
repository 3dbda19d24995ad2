/*
 * Groups the two click intents that the feature pairs with navigation ids.
 */
package com.velrivex.invest.ui.article

import com.velrivex.invest.mvi.UiEvent

abstract class ArticleIntent : UiEvent {
    object CurrencyClickedIntent : UiEvent

    object CollectionClickedIntent : UiEvent
}
