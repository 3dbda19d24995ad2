/*
 * Displays a six-character two-factor code entry whose typed text in editText is echoed one
 * character per token view by a TextWatcher and also exposed raw through textChanges. The
 * constructor builds a component that attaches this view, then inflates the layout and picks a
 * colour scheme. While attached, the view follows presenter.states and shows the space view only
 * while the model reports an SMS fallback pending. Values passed to setFallbackConsumed flow into
 * fallbackSubject, which uiEvents merges with session-change events. presenter must be set before
 * the view reaches a window.
 */
package com.velrivex.invest.ui.mfa

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.support.v4.content.ContextCompat
import com.velrivex.invest.R
import com.velrivex.invest.activityComponent
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.mfa_view.view.*

/**
 * View for 2fa code. Information about view actions is exposed via [uiEvents].
 */
@SuppressLint("ViewConstructor")
class MfaView2(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    isPurple: Boolean = false
) : FrameLayout(context, attrs, defStyleAttr),
        MviView<MfaViewModel> {

    // Holds the last value passed to setFallbackConsumed, while fallbackSubject carries the same
    // value as a stream.
    private var fallbackConsumed: Boolean = false
    // BehaviorProcessors replay their latest value, so a subscriber that joins uiEvents later
    // still receives the most recent session or fallback flag.
    private val sessionSubject = BehaviorProcessor.create<Session>()
    private val fallbackSubject = BehaviorProcessor.create<Boolean>()
    private val disposables = CompositeDisposable()

    // Read in onAttachedToWindow, so it must be assigned before the view is attached to a window
    // or that call throws.
    lateinit var presenter: MfaPresenter

    // Shows each typed character of the code in its own token view.
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            s?.run {
                // Always walks all six slots so shorter text blanks the rest: "12" shows 1, 2 and
                // four spaces, and characters past index 5 are never shown.
                for (i in 0..5) {
                    val c = if (i in indices) {
                        get(i)
                    } else {
                        ' '
                    }

                    when (i) {
                        0 -> mfa_token_1.text = c.toString()
                        1 -> mfa_token_2.text = c.toString()
                        2 -> mfa_token_3.text = c.toString()
                        3 -> mfa_token_4.text = c.toString()
                        4 -> mfa_token_5.text = c.toString()
                        5 -> mfa_token_6.text = c.toString()
                        else -> throw IllegalStateException()
                    }
                }
            }
        }
    }

    init {
        DashboardComponentImpl.builder()
                .setAppComponent(context.activityComponent())
                .setDashboardModule(MfaPresenterFactory())
                .build()
                .attachView(this)

        // Inflation must come before the token and editText references below, which resolve views
        // inside the inflated layout.
        inflate(context, R.layout.mfa_view, this)

        if (isPurple) {
            val c = ContextCompat.getColor(context, R.color.primary)
            mfa_token_1.setTextColor(c)
            mfa_token_2.setTextColor(c)
            mfa_token_3.setTextColor(c)
            mfa_token_4.setTextColor(c)
            mfa_token_5.setTextColor(c)
            mfa_token_6.setTextColor(c)
            setBackgroundResource(R.drawable.design_mfa_sheet_background_purple)
        } else {
            setBackgroundResource(R.drawable.design_mfa_sheet_background)
        }

        editText.addTextChangedListener(textWatcher)
    }

    fun setFallbackConsumed(value: Boolean) {
        fallbackConsumed = value

        fallbackSubject.onNext(value)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)

        // distinctUntilChanged limits updates to real flips of the flag, and INVISIBLE keeps the
        // space view's room in the layout while hidden.
        disposables.add(presenter.states
                .map(MfaViewModel::isSmsFallbackPending)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    space.visibility = if (it) View.VISIBLE else View.INVISIBLE
                })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
        // clear disposes the current subscriptions but leaves the container usable, so the next
        // attach can add a fresh one.
        disposables.clear()
    }

    /**
     * Clears the input our 2fa code EditText.
     */
    fun clearInput() {
        // Setting empty text also fires the watcher, which blanks all six token views.
        editText.setText("")
    }

    /**
     * Returns a [Flowable] of the text in the code field.
     */
    fun textChanges(): Flowable<String> = editText
            .textChanges()
            .map(CharSequence::toString)
            .toFlowable(BackpressureStrategy.DROP)

    // LATEST keeps only the newest click when the subscriber falls behind.
    fun spaceClicks(): Flowable<Unit> = space
            .clicks()
            .toFlowable(BackpressureStrategy.LATEST)

    // Only true fallback values become SessionExpiredEvent, and a repeated identical session is
    // dropped by distinctUntilChanged.
    override fun uiEvents(): Flowable<UiEvent> = Flowable.merge(
            listOf(
                    sessionSubject.distinctUntilChanged().map { MfaPresenter.SessionChangedEvent(it) },
                    fallbackSubject.filter { it }.map { MfaPresenter.SessionExpiredEvent() }
            )
    )
}
