/*
 * Shows the recurring-buy introduction screen and forwards the user to coin selection or straight
 * to a recurring buy. Callers build the launch intent with one of the companion factories, and
 * onCreate reads those extras to choose the toolbar icon and the coin. The start button reads the
 * source extra and routes on whether a coin code is present, then finishes this screen. The
 * presenter is attached only between onStart and onStop. It holds no state this screen renders,
 * and the view sends it no events.
 */
package com.velrivex.invest.ui.recurring.interstitial

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.util.ChromeTabsLauncher
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.actions.RecurringOrderSource
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.buy.BuyActivity
import com.velrivex.invest.ui.main.MainActivity
import com.velrivex.invest.ui.recurring.RecurringBuyInterstitialComponent
import com.velrivex.invest.ui.recurring.RecurringBuyModule
import com.velrivex.invest.ui.recurring.SelectCoinActivity
import io.reactivex.Flowable
import javax.inject.Inject
import kotlinx.android.synthetic.main.recurring_buy_interstitial_activity.*

class RecurringBuyInterstitialActivity : BaseActivity(), MviView<RecurringBuyInterstitialViewState> {

    override val screenName: String
        get() = "RB - Buy Intro"

    override val isAnalyticsEnabled: Boolean = false

    override val isPushEnabled: Boolean = false

    @Inject lateinit var presenter: RecurringBuyInterstitialPresenter

    private var redirectToSelectCoin: Boolean = false
    private lateinit var customTabsHelper: ChromeTabsLauncher
    private lateinit var learnMoreUri: Uri
    private var coinCode: String? = null

    // Every factory sets the source extra, which the start button requires. Only the settings and
    // portfolio factories set the redirect flag. Only createIntentForCoin sets a coin code.
    companion object {
        fun createIntentFromSettings(context: Context) =
            Intent(context, RecurringBuyInterstitialActivity::class.java).apply {
                putExtra(EXTRA_REDIRECT_TO_SELECT_COIN, true)
                putExtra(EXTRA_SOURCE, RecurringOrderSource.SETTINGS)
            }

        fun createIntentForCoin(context: Context, currencyCode: String) =
            Intent(context, RecurringBuyInterstitialActivity::class.java).apply {
                putExtra(EXTRA_COIN_CODE, currencyCode)
                putExtra(EXTRA_SOURCE, RecurringOrderSource.POST_BUY_PROMO)
            }

        fun createIntentForPortfolioPromo(context: Context) =
            Intent(context, RecurringBuyInterstitialActivity::class.java).apply {
                putExtra(EXTRA_REDIRECT_TO_SELECT_COIN, true)
                putExtra(EXTRA_SOURCE, RecurringOrderSource.PORTFOLIO_PROMO)
            }

        fun createIntentForPostBuy(context: Context) =
            Intent(context, RecurringBuyInterstitialActivity::class.java).apply {
                putExtra(EXTRA_SOURCE, RecurringOrderSource.POST_BUY_PROMO)
            }

        private const val EXTRA_REDIRECT_TO_SELECT_COIN = "redirect_to_select_a_coin"
        private const val EXTRA_SOURCE = "source"
        private const val EXTRA_COIN_CODE = "coin_code"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recurring_buy_interstitial_activity)

        // The presenter is injected here, so it must be in place before onStart attaches it.
        graph = RecurringBuyInterstitialComponent.builder()
            .setDependencies(appComponent())
            .setAppComponent(ActivityHolder(this))
            .setModule(RecurringBuyModule())
            .build()
            .also { it.inject(this) }

        customTabsHelper = ChromeTabsLauncher(this)
        learnMoreUri = Uri.parse(getString(R.string.url_recurring_learn_more))
        // The flag only changes the navigation icon. Routing depends on coinCode alone, so
        // createIntentForPostBuy still leads to coin selection.
        redirectToSelectCoin = intent.getBooleanExtra(EXTRA_REDIRECT_TO_SELECT_COIN, false)
        coinCode = intent.getStringExtra(EXTRA_COIN_CODE)

        toolbar.setToolbar(
            if (redirectToSelectCoin) NavigationIcon.BACK else NavigationIcon.CLOSE,
            onNavigationClicked = { onBackPressed() })

        // All four factories put extras, so this branch runs for them. An intent without extras
        // leaves the title, message and learn-more link as the layout defines them.
        if (intent.extras != null) {
            content_title.text = getString(R.string.recurring_buy_interstitial_title)
            content_message.text = getString(R.string.recurring_buy_interstitial_message)
            content_learn_more.visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    override fun onResume() {
        super.onResume()

        // The URL is warmed up on every resume, and the binding is released again in onPause.
        customTabsHelper.mayLaunchUrl(learnMoreUri)

        content_learn_more.setOnClickListener {
            customTabsHelper.launchUrl(learnMoreUri)
        }

        start_button.setOnClickListener {
            // The cast to a non-null type throws if the extra is missing, so any intent that
            // reaches this screen must carry EXTRA_SOURCE.
            val source = intent?.getSerializableExtra(EXTRA_SOURCE) as RecurringOrderSource

            // For example, createIntentForCoin(ctx, "BTC") opens BuyActivity for "BTC" with
            // POST_BUY_PROMO. createIntentFromSettings has no coin, so it opens SelectCoinActivity
            // with SETTINGS.
            if (coinCode.isNullOrBlank()) {
                SelectCoinActivity.createIntent(this, source).let {
                    startActivity(it)
                }
            } else {
                BuyActivity.buildRecurringBuyIntent(this, coinCode!!, true, source).let {
                    startActivity(it)
                }
            }

            // Finishing here takes the interstitial off the back stack, so going back from the
            // next screen does not return to it.
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        customTabsHelper.unbind()
    }

    // After the default back handling, MainActivity is opened. Leaving this screen, whether by the
    // toolbar or the back key, therefore lands on the main screen.
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(MainActivity.createIntent(this))
        finish()
    }

    // The view emits no events, so the presenter's state is driven only by its external events.
    override fun uiEvents(): Flowable<UiEvent> = Flowable.never()
}
