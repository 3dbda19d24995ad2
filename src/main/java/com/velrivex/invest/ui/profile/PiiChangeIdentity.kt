/*
 * Returns each PII change unchanged, which lets map retype the stream of PiiChanged values as the
 * UI events the view exposes.
 */
package com.velrivex.invest.ui.profile

import io.reactivex.functions.Function

object PiiChangeIdentity : Function<ProfilePresenter.PiiChanged, ProfilePresenter.PiiChanged> {
    override fun apply(it: ProfilePresenter.PiiChanged) = it
}
