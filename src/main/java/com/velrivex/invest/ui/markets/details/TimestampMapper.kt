/*
 * Ignores the Empty state it receives. It returns a RatingDialogViewedAction stamped with the
 * current wall-clock time in milliseconds since the epoch.
 */
package com.velrivex.invest.ui.markets.details

import com.velrivex.invest.domain.model.RatingDialogViewedAction
import com.velrivex.invest.ui.markets.MarketsState
import io.reactivex.functions.Function
import java.util.Date

internal object TimestampMapper : Function<MarketsState.Empty, RatingDialogViewedAction> {
    override fun apply(t: MarketsState.Empty): RatingDialogViewedAction {
        return RatingDialogViewedAction(Date().time)
    }
}
