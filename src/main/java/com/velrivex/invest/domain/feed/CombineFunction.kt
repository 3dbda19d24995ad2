/*
 * Joins the latest currencies, collections and fetched cards into one CardsState for the feed.
 * FeedStateSource hands it to combineLatest, so apply receives the three values in that order and
 * casts them. combine then sorts the cards by position and fills in each card's links. Collection
 * and segment cards are changed in place, while featured cards are replaced by copies. A failed
 * result becomes CardsState.Error with its title and detail.
 */
package com.velrivex.invest.domain.feed

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.cards.state.CardsState
import io.reactivex.functions.Function3

internal object CombineFunction: Function3<Any, Any, Any, CardsState> {
    override fun apply(currencies: Any, collections: Any, result: Any): CardsState {
        // The casts assume the argument order currencies, collections, result; a value of the
        // wrong outer type throws ClassCastException.
        return combine(currencies as List<Currency>, collections as List<InvestmentCollection>, result as Result<List<Card2>>)
    }
    // Attaches currencies and collections to the sorted cards; collection cards whose collection is missing are dropped.
    private fun combine(currencies: List<Currency>, collections: List<InvestmentCollection>, result: Result<List<Card2>>): CardsState {
        return when(result) {
                is Success -> {
                    val items = mutableListOf<Card2>()
                    // Sorted ascending by position; the sort is stable, so cards with equal
                    // positions keep their fetched order. Positions 3, 1, 2 come out as 1, 2, 3.
                    val sorted = result.value.sortedWith(ItemOrderComparator)
                    for (item in sorted) {
                        when (item) {
                            is CollectionCard -> {
                                // The first collection with a matching key is used, and it is
                                // written into the card and its allocations before the card is
                                // kept.
                                collections.find { collection ->
                                    collection.collectionKey == item.collectionInfo.key
                                }?.also { collection ->
                                    item.collectionInfo.collection = collection
                                    // An allocation whose code matches no currency gets null,
                                    // which clears any earlier value.
                                    collection.allocations.forEach { allocation ->
                                        allocation.currency = currencies.find { currency ->
                                            currency.code == allocation.currencyCode
                                        }
                                    }
                                    items.add(item)
                                }
                            }
                            is SegmentCard -> {
                                // Unlike collection cards, a segment card is kept even when no
                                // currency or collection matches; those links are just set to
                                // null.
                                item.coins?.forEach { coin ->
                                    coin.currency = currencies.find { currency ->
                                        currency.code == coin.currencyCode
                                    }
                                }
                                item.collectionInfo?.also { info ->
                                    info.collection = collections.find { collection ->
                                        collection.collectionKey == info.key
                                    }
                                }
                                items.add(item)
                            }
                            is FeaturedCard -> {
                                // The copies drop entries without a match: coins A and B with only
                                // currency A loaded keep one coin. Null lists stay null.
                                items.add(
                                    item.copy(
                                        collections = item.collections?.mapNotNull { info ->
                                            collections.find { collection ->
                                                collection.collectionKey == info.key
                                            }?.let { collection ->
                                                info.copy(collection = collection)
                                            }
                                        },
                                        coins = item.coins?.mapNotNull { coin ->
                                            currencies.find { currency ->
                                                currency.code == coin.currencyCode
                                            }?.let { currency ->
                                                coin.copy(currency = currency)
                                            }
                                        },
                                    )
                                )
                            }
                            else -> {
                                // Other card kinds pass through unchanged.
                                items.add(item)
                            }
                        }
                    }
                    CardsState.Success(items)
                }
                is ResultError -> CardsState.Error(result.title, result.detail)
            }}
    object ItemOrderComparator: Comparator<Card2> {
        override fun compare(a: Card2, b: Card2): Int = a.position.compareTo(b.position)
    }
}
