/*
 * Yields true whenever the optional flag exists and ignores its value, so a stored false also maps
 * to true.
 */
package com.velrivex.invest.domain.model

import com.velrivex.invest.domain.Optional
import io.reactivex.functions.Function

internal object StarterCollectionPresentFilter : Function<Optional<Boolean>, Boolean> {

    override fun apply(it: Optional<Boolean>): Boolean = isPresent(it)

    fun isPresent(it: Optional<Boolean>) = it.isPresent
}
