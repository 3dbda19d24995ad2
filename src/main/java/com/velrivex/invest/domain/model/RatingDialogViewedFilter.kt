/*
 * Turns the optional stored rating-dialog timestamp into true whenever any timestamp is present,
 * whatever its value.
 */
package com.velrivex.invest.domain.model

import com.velrivex.invest.domain.Optional
import io.reactivex.functions.Function

internal object RatingDialogViewedFilter : Function<Optional<Long>, Boolean> {

    override fun apply(it: Optional<Long>): Boolean = isPresent(it)

    fun isPresent(it: Optional<Long>) = it.isPresent
}
