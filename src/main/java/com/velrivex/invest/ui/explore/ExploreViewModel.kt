/*
 * Immutable state of the explore screen: sign-in, loading and refreshing flags, the nullable card
 * list and any card fetch error. The defaults describe an idle screen with no cards.
 */
package com.velrivex.invest.ui.explore

import com.velrivex.invest.domain.feed.Card2
import com.velrivex.invest.domain.cards.state.CardsState

data class ExploreViewModel(val isSignedIn : Boolean = false,
                            val isLoading : Boolean = false,
                            val cards : List<Card2?>? = null,
                            val fetchError : CardsState.Error? = null,
                            val isRefreshing : Boolean = false)
