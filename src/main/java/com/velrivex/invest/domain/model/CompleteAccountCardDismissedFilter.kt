/*
 * Maps the optional complete-account flag to true only when it is present and true; &&
 * short-circuits, so orThrow is reached only for present values.
 */
package com.velrivex.invest.domain.model

import com.velrivex.invest.domain.Optional
import io.reactivex.functions.Function

internal object CompleteAccountCardDismissedFilter : Function<Optional<Boolean>, Boolean> {

    override fun apply(it: Optional<Boolean>): Boolean = isPresentAndTrue(it)

    fun isPresentAndTrue(it: Optional<Boolean>) = it.isPresent && it.orThrow
}
