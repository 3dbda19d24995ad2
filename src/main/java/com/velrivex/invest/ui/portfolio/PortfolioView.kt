/*
 * Shows the portfolio screen: a collapsing app bar holding the main balance and settings icon, and
 * a RecyclerView of portfolio cards. On construction it inflates the layout, injects its
 * dependencies from the activity's MainComponent and wires the adapter and the app bar collapse
 * animation. On attach it registers with the presenter and opens four subscriptions to
 * presenter.states. Each subscription picks one slice of PortfolioUiModel, drops repeats and
 * updates one part of the UI on the main thread. On detach the subscriptions are cleared and the
 * presenter is released, so attach and detach must come in pairs.
 */
package com.velrivex.invest.ui.portfolio

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.velrivex.invest.R
import com.velrivex.invest.activityComponent
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.main.MainComponent
import com.velrivex.invest.ui.portfolio.summary.WalletView
import com.velrivex.invest.ui.settings.SettingsActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import javax.inject.Inject
import kotlinx.android.synthetic.main.portfolio_view.view.*

class PortfolioView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        onWalletActionButtonClickedListner: WalletView.SendListener
) : FrameLayout(context, attrs, defStyleAttr), MviView<PortfolioUiModel> {

    // Set by component.inject in init; reading these lateinit fields before injection throws
    // UninitializedPropertyAccessException.
    @Inject lateinit var  analyticsManager: AnalyticsManager
    @Inject lateinit var sessionManager: SessionController
    @Inject lateinit var presenter: PortfolioPresenter

    // Assigned in init only after injection, because the adapter needs the injected sessionManager
    // and analyticsManager.
    private val adapter: PortfolioAdapter
    // Holds the state subscriptions made on attach; clear rather than dispose keeps it usable when
    // the view is attached again.
    private val disposables = CompositeDisposable()

    interface StarterCollectionCardClickListener

    var starterCollectionCardClicked: StarterCollectionCardClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.portfolio_view, this)

        // The cast throws ClassCastException if the hosting context's component is not a
        // MainComponent.
        val component = context.activityComponent() as MainComponent
        component.inject(this)

        // The constructor's wallet send listener is handed straight to the adapter.
        this.adapter = PortfolioAdapter(sessionManager,analyticsManager,onWalletActionButtonClickedListner)
        recycler_portfolio.layoutManager = LinearLayoutManager(context)
        recycler_portfolio.adapter = this.adapter

        // Used as the balance text's full downward shift once the bar is collapsed past 50px.
        val toolbarPaddingOffset: Float = resources.getDimension(R.dimen.padding_16)
        // Over the first 50px of collapse, fade the title and shrink the balance text
        appbarlayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if(verticalOffset in 0 downTo -50) {
                    // Linear factor from 1 at offset 0 to 0 at -50; at -10 it is 0.8, so alpha is
                    // 0.8, text size max(20, 24) = 24 and the shift is a fifth of the padding.
                    val offset = 1 - (Math.abs(verticalOffset) / 50.0f)
                    this@PortfolioView.toolbar_title.alpha = offset
                    // The floor of 20 takes over once the factor drops below 2/3, e.g. at -25 the
                    // factor is 0.5 and 30 × 0.5 = 15 becomes 20.
                    this@PortfolioView.textview_portfolio_main_balance.textSize = Math.max(20.0f,30 * offset)
                    this@PortfolioView.textview_portfolio_main_balance.translationY = Math.abs(toolbarPaddingOffset*Math.abs(verticalOffset)/50.0f)
                } else if (verticalOffset < -50) {
                    this@PortfolioView.toolbar_title.alpha = 0.0f
                    this@PortfolioView.textview_portfolio_main_balance.textSize = 20.0f
                    this@PortfolioView.textview_portfolio_main_balance.translationY = toolbarPaddingOffset
                } else {
                    this@PortfolioView.toolbar_title.alpha = 1.0f
                    this@PortfolioView.textview_portfolio_main_balance.textSize = 30.0f
                    this@PortfolioView.textview_portfolio_main_balance.translationY = toolbarPaddingOffset
                }
            }
        })

        this.settings_container.visibility = View.VISIBLE
        // The settings icon's image is replaced later by the badge subscription in
        // onAttachedToWindow.
        this.settings_icon.setOnClickListener { context.startActivity(SettingsActivity.newIntent(context)) }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered before subscribing so the presenter has its view when states are first
        // requested.
        presenter.attachView(this)

        // Picks the showSettingsBadge flag and swaps the settings icon only when that flag
        // changes.
        disposables.add(presenter.states
                .map(SignedInFilter)
                .distinctUntilChanged()
                .map(NotificationIconMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { icon ->
                    settings_icon.setImageResource(icon)
                })

        // fullySignedIn is nullable, so null states are dropped before the cast in BooleanUnboxer;
        // repeats are dropped so the layout is only redone on a real change.
        disposables.add(presenter.states
                .filter(NonNullPredicate)
                .map(BooleanUnboxer)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { signedIn ->
                    if(signedIn) {
                        this.sign_in_container.visibility = View.GONE
                        this.textview_portfolio_main_balance.visibility = View.VISIBLE

                        val layoutParams = this.appbarlayout.layoutParams
                        // Signed in: the app bar grows to the expanded height so the balance text
                        // has room.
                        val newHeight = this.resources.getDimensionPixelOffset(R.dimen.portfolio_expanded_toolbar_height)
                        layoutParams.height = newHeight
                        this.appbarlayout.layoutParams = layoutParams
                    } else {
                        this.sign_in_container.visibility = View.VISIBLE
                        this.textview_portfolio_main_balance.visibility = View.GONE

                        val a = context.obtainStyledAttributes(TypedValue().data, intArrayOf(android.R.attr.actionBarSize))
                        // Signed out: the bar takes the theme's action bar size, or
                        // portfolio_default_toolbar_height when that attribute is not resolved.
                        val newHeight = a.getDimensionPixelSize(0, this.resources.getDimensionPixelOffset(R.dimen.portfolio_default_toolbar_height))
                        val layoutParams = this.appbarlayout.layoutParams
                        layoutParams.height = newHeight
                        this.appbarlayout.layoutParams = layoutParams

                        // We don't use these anymore, so make sure we recycle them.
                        a.recycle()
                    }
                })

        // Passes only states with both a balance and a base currency, and re-formats only when the
        // balance differs. A change to the base currency alone therefore does not update the text.
        disposables.add(presenter.states
                .filter(HasBalancePredicate)
                .distinctUntilChanged(BalanceSelector)
                .map(BalanceFormatter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { formatted ->
                    this.textview_portfolio_main_balance.text = formatted
                })

        // Re-applies the card flags only when the built UpdatePortfolioCards differs from the
        // previous one by its equals.
        disposables.add(presenter.states
                .map(SummaryMapper)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { b ->
                    adapter.applyUpdate(b)
                })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops every state subscription before the presenter is released, so no callback touches
        // views after detach.
        disposables.clear()
        presenter.detachView()
    }

    override fun uiEvents(): Flowable<UiEvent> {
        // This view emits no UI events, and the stream never completes.
        return Flowable.never()
    }

    // Guards BalanceFormatter, whose baseCurrency!! would throw on a null currency.
    private object HasBalancePredicate : Predicate<PortfolioUiModel> {
        override fun test(it: PortfolioUiModel): Boolean {
            return it.getBalance() != null && it.baseCurrency != null
        }
    }

    private object BalanceSelector : Function<PortfolioUiModel, Money?> {
        override fun apply(vm: PortfolioUiModel): Money? {
            return vm.getBalance()
        }
    }

    private object BalanceFormatter : Function<PortfolioUiModel, String> {
        override fun apply(it: PortfolioUiModel): String {
            return MoneyFormatter.formatMoney(it.getBalance(), it.baseCurrency!!)
        }
    }

    // Only safe after NonNullPredicate; a null fullySignedIn would make this cast throw.
    private object BooleanUnboxer : Function<PortfolioUiModel, Boolean> {
        override fun apply(it: PortfolioUiModel): Boolean {
            return it.fullySignedIn as Boolean
        }
    }

    private object NonNullPredicate : Predicate<PortfolioUiModel> {
        override fun test(it: PortfolioUiModel): Boolean {
            return it.fullySignedIn != null
        }
    }

    // true maps to the notification variant of the settings icon and false to the plain one.
    private object NotificationIconMapper : Function<Boolean, Int> {
        override fun apply(it: Boolean): Int {
            return if (it) {
                R.drawable.ic_settings_notification
            } else {
                R.drawable.ic_settings
            }
        }

    }

    // Despite its name, it returns showSettingsBadge, not the sign-in flag.
    private object SignedInFilter : Function<PortfolioUiModel, Boolean> {
        override fun apply(it: PortfolioUiModel): Boolean {
            return it.showSettingsBadge
        }
    }

    // Copies five visibility flags from the model into a single adapter update, in the order its
    // constructor expects.
    private object SummaryMapper : Function<PortfolioUiModel, PortfolioAdapter.UpdatePortfolioCards> {
        override fun apply(it: PortfolioUiModel): PortfolioAdapter.UpdatePortfolioCards {
            return PortfolioAdapter.UpdatePortfolioCards(it.isFullySignedIn, it.isFullySignedInAgain, it.showTransactions,
                    it.showUpcomingTransactions, it.showCompleteYourAccountSection)
        }
    }
}
