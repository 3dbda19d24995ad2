/*
 * A FrameLayout MVI view that shows up to three call-to-action cards (add bank, on-chain and
 * recurring buy) and can collapse itself. During construction it injects its presenter through
 * PortfolioComponent. When it attaches, it wires the click listeners and subscribes to four
 * projections of presenter.states, each filtered with distinctUntilChanged and applied on the main
 * thread. A tap on the recurring card's close icon goes through closeCardProcessor, which uiEvents
 * exposes to the presenter. When it detaches, it releases the presenter and all subscriptions, so
 * attach and detach must stay paired.
 */
package com.velrivex.invest.ui.portfolio.injection

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.velrivex.invest.R
import com.velrivex.invest.activityComponent
import com.velrivex.invest.collapseView
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.GuidedCardSelectedEvent
import com.velrivex.invest.domain.banks.NavigationTarget
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.banks.plaid.LinkBankActivity
import com.velrivex.invest.ui.portfolio.NoOpAction
import com.velrivex.invest.ui.portfolio.cards.CtaCardView
import com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialActivity
import com.velrivex.invest.ui.portfolio.injection.CompleteProfileViewModel as CardVisibility
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject

class CompleteProfileView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        val analyticsManager: AnalyticsManager
) : FrameLayout(context, attrs, defStyleAttr), MviView<CardVisibility> {

    /**
     * This is set by the component's onEvent call in init, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: CompleteProfilePresenter
    private val disposables = CompositeDisposable()
    /**
     * A PublishProcessor sends only to current subscribers, so a close tap made while nothing
     * subscribes to uiEvents is lost.
     */
    private val closeCardProcessor = PublishProcessor.create<NoOpAction>()

    init {
        inflate(context, R.layout.view_complete_profile, this)
        PortfolioComponent.builder().appComponent(context.activityComponent())
                .portfolioModule(ProfilePresenterFactory())
                .build().onEvent(this)
        // Only the recurring card shows a close icon; the other cards keep their layout default.
        findViewById<CtaCardView>(R.id.card_recurring).findViewById<ImageView>(R.id.close_icon).visibility = View.VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)
        // This assumes the parent has already given this view layoutParams, which is the case once
        // it is attached.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The listener does nothing, so the on-chain card is clickable but has no action.
        findViewById<CtaCardView>(R.id.card_onchain).setOnClickListener(EmptyClickListener)
        findViewById<CtaCardView>(R.id.card_recurring).setOnClickListener {
            context.startActivity(RecurringBuyInterstitialActivity.createIntentForPortfolioPromo(context))
        }
        findViewById<CtaCardView>(R.id.card_add_bank).setOnClickListener {
            // selectedBank is set before the event is tracked and before navigation starts.
            analyticsManager.selectedBank = NavigationTarget.ADD_BANK_GUIDED_CARD
            analyticsManager.track(GuidedCardSelectedEvent("addBank"))
            context.startActivity(LinkBankActivity.getFromCardIntent(context))
        }
        findViewById<CtaCardView>(R.id.card_recurring)
                .findViewById<ImageView>(R.id.close_icon)
                .setOnClickListener {
                    closeCardProcessor.onNext(NoOpAction)
                }
        // When the mapper returns true the whole view collapses, and when it returns false the
        // view is shown; distinctUntilChanged means this runs only when the flag flips.
        disposables.add(presenter.states.map(Companion.DismissFlagMapper).distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (it) {
                collapseView()
            } else {
                visibility = View.VISIBLE
            }
        })
        disposables.add(presenter.states.map { it.showAddBankCard }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    findViewById<CtaCardView>(R.id.card_add_bank).visibility = if (it) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                })
        disposables.add(presenter.states.map { it.showOnChainCard }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    findViewById<CtaCardView>(R.id.card_onchain).visibility = if (it) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                })
        // The closed flag wins over the show flag, so the pair (false, true) produced after a
        // NoOpAction collapses the card instead of just setting it to GONE.
        disposables.add(presenter.states.map { Pair(it.showRecurringCard, it.recurringCardClosed) }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event->
                    val recurringCard = findViewById<CtaCardView>(R.id.card_recurring)
                    if (event.second) {
                        recurringCard.collapseView()
                    } else {
                        recurringCard.visibility = if (event.first) View.VISIBLE else View.GONE
                    }
                })
    }

    object EmptyClickListener : OnClickListener {
        override fun onClick(view: View?) {
        }
    }

    override fun uiEvents(): Flowable<UiEvent> {
        // The identity map widens the NoOpAction stream to the Flowable<UiEvent> type the
        // interface expects.
        return closeCardProcessor.map { it }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
        // Ends every subscription made in onAttachedToWindow. clear() keeps the container
        // usable, so a later attach can add new subscriptions.
        disposables.clear()
    }

    companion object {
        /**
         * Returns true exactly when isOnlyRecurringCardVisible does for the given state.
         */
        object DismissFlagMapper : Function<CardVisibility, Boolean> {
            override fun apply(state: CardVisibility): Boolean {
                return state.isOnlyRecurringCardVisible()
            }
        }
    }
}
