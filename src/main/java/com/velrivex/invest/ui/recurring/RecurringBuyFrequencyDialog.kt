/*
 * Shows the frequency selector view in a bottom sheet and exposes two Flowables: one for the
 * selections pushed through the view's processor and one for taps on its navigation icon.
 */
package com.velrivex.invest.ui.recurring

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.widget.ImageView
import com.velrivex.invest.R
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable

class RecurringBuyFrequencyDialog(context: Context) : BottomSheetDialog(context) {

    val view: RecurringBuyFrequencySelectorView = RecurringBuyFrequencySelectorView(context)

    init {
        setContentView(view)
    }

    /**
     * The BehaviorProcessor replays the latest selection to each new subscriber, and
     * onBackpressureLatest keeps only the newest value when the subscriber falls behind.
     */
    fun getSelectedFrequencyFlowable(): Flowable<RecurringBuyFrequencyAdapter.RecurringFrequencySelectable> =
            with(view.selectedFrequencyProcessor) {
                this
            }.onBackpressureLatest()

    fun getNavigationClicks(): Flowable<Unit> {

        val observable: Observable<Unit> = view.findViewById<ImageView>(R.id.navigation)
                .clicks()

        return with(observable) {
            // Click events are converted with LATEST, so only the most recent tap is kept under
            // backpressure.
            this.toFlowable(BackpressureStrategy.LATEST)
        }
    }
}
