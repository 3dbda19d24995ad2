/*
 * Bottom-sheet dialog that reports the user's choices as an event stream. The confirm button emits
 * ConfirmEvent, while the skip button and any dismissal emit DismissEvent. Touching outside the
 * sheet does not cancel it.
 */
package com.velrivex.invest.ui

import android.content.Context
import android.widget.Button
import com.velrivex.design.view.ExpandedBottomSheetDialog
import com.velrivex.invest.R
import com.velrivex.invest.R as ViewIds
import com.velrivex.invest.inject
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

class BitcoinTweetDialog(context: Context) : ExpandedBottomSheetDialog(context) {

    object ConfirmEvent : UiEvent
    object DismissEvent :
        UiEvent

    /**
     * Hot processor, so events fired before anyone subscribes are lost.
     */
    private val events = PublishProcessor.create<UiEvent>()

    init {
        setContentView(R.layout.bitcoin_bonanza_tweet)
        inject(this)
        setCanceledOnTouchOutside(false)
        setOnDismissListener {
            events.onNext(DismissEvent)
        }

        findViewById<Button>(ViewIds.id.btn)!!.setOnClickListener {
            events.onNext(ConfirmEvent)
        }
        findViewById<Button>(ViewIds.id.skip)!!.setOnClickListener {
            events.onNext(DismissEvent)
        }
    }

    /**
     * Keeps only the newest undelivered event when the subscriber lags.
     */
    fun observeEvents(): Flowable<UiEvent> = events.onBackpressureLatest()
}
