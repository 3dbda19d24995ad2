/*
 * Adapts a Kotlin lambda to RxJava's Predicate, passing each item straight to it.
 */
package com.velrivex.invest.ui.markets.details.summary

import io.reactivex.functions.Predicate

class FunctionPredicate(private val predicate: (Any) -> Boolean) : Predicate<Any> {
  override fun test(item: Any): Boolean {
    return predicate(item)
  }
}
