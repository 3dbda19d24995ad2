/*
 * Wraps each emitted secret string in the event type the reducer matches.
 */
package com.velrivex.invest.ui.idv

import io.reactivex.functions.Function

object NetverifySecretChangedMapper : Function<String, IdvPresenter.NetverifySecretChanged> {
    override fun apply(it: String) = IdvPresenter.NetverifySecretChanged(it)
}
