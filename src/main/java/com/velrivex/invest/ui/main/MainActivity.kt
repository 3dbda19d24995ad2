/*
 * Hosts the main screen, a three-page ViewPager of markets, portfolio and explore views that stays
 * in step with a bottom navigation bar. It also holds three bottom-sheet popups for the starter
 * collection, the bonanza offer and a recurring-buy promo. onCreate builds the dependency graph,
 * the views and the dialogs, and subscribes to presenter.states for the starter popup. onStart
 * attaches the view to the presenter and adds subscriptions for the settings badge and the other
 * popups; onStop detaches it and closes two of the dialogs. User actions reach the presenter
 * through three PublishProcessors merged in uiEvents, and intents may carry a "screen" navigation
 * item id and a deep link.
 */
package com.velrivex.invest.ui.main

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.velrivex.design.span.setClickSpan
import com.velrivex.design.span.setTextColor
import com.velrivex.design.view.ExpandedBottomSheetDialog
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.util.ChromeTabsLauncher
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.actions.RecurringOrderSource
import com.velrivex.invest.domain.analytics.BitcoinBonanzaPopupCtaPressedEvent
import com.velrivex.invest.domain.analytics.BitcoinBonanzaPopupDismissedEvent
import com.velrivex.invest.domain.analytics.ScreenViewedEvent
import com.velrivex.invest.domain.analytics.StarterCollectionPopupContinuePressedEvent
import com.velrivex.invest.domain.banks.NavigationTarget
import com.velrivex.invest.getSpannableResource
import com.velrivex.invest.makeBottomSheetTransparent
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.openDeeplink
import com.velrivex.invest.setBadgeVisible
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.DeepLinkHandler
import com.velrivex.invest.ui.buy.BuyActivity
import com.velrivex.invest.ui.collections.interstitial.CollectionInterstitialActivity
import com.velrivex.invest.ui.explore.ExploreView
import com.velrivex.invest.ui.main.MainPresenter.BonanzaTappedEvent
import com.velrivex.invest.ui.main.MainPresenter.ReloadEvent
import com.velrivex.invest.ui.main.MainPresenter.SelectedPageChangedEvent
import com.velrivex.invest.ui.markets.MarketsView
import com.velrivex.invest.ui.meetthenewcoins.MeetTheNewCoinsActivity
import com.velrivex.invest.ui.portfolio.BonanzaPopupView
import com.velrivex.invest.ui.portfolio.PortfolioView
import com.velrivex.invest.ui.portfolio.RecurringBuyPopupView
import com.velrivex.invest.ui.portfolio.StarterCollectionView
import com.velrivex.invest.ui.portfolio.summary.WalletView
import com.velrivex.invest.ui.settings.SettingsModule
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.main_activity.*

class MainActivity : BaseActivity(), MviView<MainViewModel>, PortfolioView.StarterCollectionCardClickListener {
    // Builds launch intents; the "screen" extra holds a bottom navigation item id that onCreate
    // and onNewIntent select.
    companion object {
        /**
         * With a null screenId no extra is set, so onCreate falls back to the portfolio item and
         * onNewIntent keeps the current page.
         */
        fun createIntent(context: Context, screenId: Int? = null): Intent {
            val intent = Intent(context, MainActivity::class.java)
            if (screenId != null) {
                intent.putExtra("screen", screenId)
            }
            return intent
        }

        fun createDefaultIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("screen", R.id.action_portfolio)
            return intent
        }
    }

    // Assigned by component.inject in onCreate; it must not be read before that call.
    lateinit var presenter: MainPresenter

    private lateinit var customTabsHelper: ChromeTabsLauncher
    private lateinit var learnMoreUri: Uri
    private lateinit var starterCollectionDialog: BottomSheetDialog
    private lateinit var bonanzaDialog: BottomSheetDialog

    private lateinit var starterCollectionView: StarterCollectionView
    private lateinit var bonanzaView: BonanzaPopupView
    private lateinit var starterCollectionBottomSheetBehavior: BottomSheetBehavior<View>

    private lateinit var recurringBuyDialog: BottomSheetDialog
    private lateinit var recurringBuyView: RecurringBuyPopupView

    private var isReady: Boolean = false
    override val isAnalyticsEnabled get() = isReady

    // Each processor feeds one kind of user event into uiEvents; a PublishProcessor emits only to
    // current subscribers, so events sent while nothing subscribes are dropped.
    private val starterCollectionEvents: PublishProcessor<ReloadEvent> = PublishProcessor.create()
    private val bonanzaEvents: PublishProcessor<BonanzaTappedEvent> = PublishProcessor.create()
    private val pageChangedEvents: PublishProcessor<SelectedPageChangedEvent> = PublishProcessor.create()

    private val tag = "MainActivity"

    override val screenName get() = tag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The component is built and injected before setContentView, so presenter is set before
        // any view or listener below can use it.
        val component = DaggerMainComponent.builder()
                .appComponent(appComponent())
                .activityHolder(ActivityHolder(this))
                .settingsModule(SettingsModule())
                .build()

        component.inject(this)
        graph = component

        setContentView(R.layout.main_activity)

        customTabsHelper = ChromeTabsLauncher(this)
        learnMoreUri = Uri.parse(getString(R.string.url_bonanza))

        bottomNavigation.inflateMenu(R.menu.main_activity_bottom_navigation)
        // A null tint list leaves each menu icon in its own drawable colours instead of tinting
        // it.
        bottomNavigation.itemIconTintList = null

        viewPager.adapter = MainPagerAdapter(this, NoOpWalletActionListener())
        // With three pages, a limit of two keeps every page alive from any position, so no page is
        // rebuilt on a swipe.
        viewPager.offscreenPageLimit = 2

        // Swipes and programmatic page changes both land here. The page is reported to the
        // presenter first, then the matching navigation item is selected, and its listener sets
        // the pager to the index it already has.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                pageChangedEvents.onNext(SelectedPageChangedEvent(position))
                when (position) {
                    0 -> {
                        bottomNavigation.selectedItemId = R.id.action_markets
                        timber.log.Timber.i("Swiped to Markets")
                        analyticsManager.track(ScreenViewedEvent("Markets"))
                    }
                    1 -> {
                        bottomNavigation.selectedItemId = R.id.action_portfolio
                        timber.log.Timber.i("Swiped to Portfolio")
                        analyticsManager.track(ScreenViewedEvent("Portfolio"))
                    }
                    2 -> {
                        bottomNavigation.selectedItemId = R.id.action_explore
                        timber.log.Timber.i("Swiped to Explore")
                        analyticsManager.track(ScreenViewedEvent("Explore Feed"))
                    }
                }
            }

            override fun onPageScrollStateChanged(position: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })


        // Maps navigation items to pager indexes: 0 markets, 1 portfolio, 2 explore. Settings also
        // opens index 2. Returning true marks the tapped item as selected.
        bottomNavigation.setOnNavigationItemSelectedListener(BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.action_explore -> {
                    viewPager.currentItem = 2
                    timber.log.Timber.i("Clicked on Explore")
                }
                R.id.action_markets -> {
                    viewPager.currentItem = 0
                    timber.log.Timber.i("Clicked on Markets")
                }
                R.id.action_portfolio -> {
                    viewPager.currentItem = 1
                    timber.log.Timber.i("Clicked on Portfolio")
                }
                R.id.action_settings -> {
                    viewPager.currentItem = 2
                    timber.log.Timber.i("Clicked on Settings")
                }
            }
            true
        })
        // Without a "screen" extra the portfolio item is selected, which the listener above turns
        // into pager index 1.
        val screenIdPressed = intent.getIntExtra("screen", R.id.action_portfolio)
        bottomNavigation.selectedItemId = screenIdPressed

        // Both buttons emit ReloadEvent to the presenter. Close only hides the sheet, while view
        // collection records the navigation target, tracks the press and opens the starter
        // collection interstitial with the "market-cap" argument.
        starterCollectionView = StarterCollectionView(this).apply {
            closeButton.setOnClickListener {
                // starterCollectionBottomSheetBehavior is a lateinit set later in onCreate, before
                // any click can be delivered.
                starterCollectionBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                starterCollectionEvents.onNext(ReloadEvent)
            }

            viewCollectionButton.setOnClickListener {
                analyticsManager.selectedBank = NavigationTarget.CRYPTO_STARTER_COLLECTION
                analyticsManager.track(StarterCollectionPopupContinuePressedEvent())
                starterCollectionEvents.onNext(ReloadEvent)
                startActivity(CollectionInterstitialActivity.createStarterIntent(this@MainActivity, "market-cap"))
            }
        }

        starterCollectionDialog = BottomSheetDialog(this)
        with(starterCollectionDialog) {
            setContentView(starterCollectionView)
            makeBottomSheetTransparent()
        }

        bonanzaView = BonanzaPopupView(this).apply {
            getCoinButton.setOnClickListener {
                // The dismiss listener is set before dismiss, so the event and the jump to the
                // markets page run once the dialog has closed.
                bonanzaDialog.setOnDismissListener {
                    bonanzaEvents.onNext(BonanzaTappedEvent)
                    viewPager.currentItem = 0
                }
                analyticsManager.track(BitcoinBonanzaPopupCtaPressedEvent)
                bonanzaDialog.dismiss()
            }
            noThanksButton.setOnClickListener {
                analyticsManager.track(BitcoinBonanzaPopupDismissedEvent)
                // Unlike the coin button, this sends the event at once and keeps the current page.
                bonanzaEvents.onNext(BonanzaTappedEvent)
                bonanzaDialog.dismiss()
            }
            // expandTemplate replaces the ^1 placeholder in the summary string with the white
            // learn-more span, whose click opens learnMoreUri in a custom tab.
            summaryView.text = TextUtils.expandTemplate(getString(R.string.bonanza_popup_summary),
                    getSpannableResource(R.string.bonanza_popup_summary_learn_more)
                            .setClickSpan {
                                customTabsHelper.launchUrl(learnMoreUri)
                            }
                            .setTextColor(this@MainActivity, android.R.color.white))
        }
        // The button listeners above read bonanzaDialog only when clicked, which is after this
        // assignment.
        bonanzaDialog = ExpandedBottomSheetDialog(this)

        with(bonanzaDialog) {
            setContentView(bonanzaView)
            makeBottomSheetTransparent()
        }

        // setContentView wraps starterCollectionView in the dialog's bottom sheet container, so
        // this must come after it. The behaviour taken from that parent is the one used to expand
        // and hide the sheet.
        starterCollectionBottomSheetBehavior = (starterCollectionView.parent as View).let {
            BottomSheetBehavior.from(it).apply {
                setBottomSheetCallback(BottomSheetStateCallback())
            }
        }

        // Drives the starter collection popup. distinctUntilChanged keyed by VmLoadingMapper
        // passes a state only when showStarterCollection flips, and the map reduces it to that
        // flag. switchMap through DelayedShowMapper delays true by two seconds while false passes
        // at once. Because switchMap drops the pending inner flow, true at 0 s followed by false
        // at 1 s never shows the dialog and only dismisses it.
        onCreateDisposables.add(presenter.states
                .distinctUntilChanged(VmLoadingMapper)
                .map(VmShowingMapper)
                .switchMap(DelayedShowMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Boolean> {
                    if (it) {
                        with(starterCollectionDialog) {
                            // The check keeps a repeated true from tracking a second screen view
                            // or re-showing the dialog; after show, the sheet is forced to
                            // expanded.
                            if (isShowing.not()) {
                                analyticsManager.track(ScreenViewedEvent("Guided Portfolio Popup"))
                                show()
                                starterCollectionBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        }
                    } else {
                        // dismiss on a dialog that is not showing has no effect.
                        starterCollectionDialog.dismiss()
                    }
                }))

        // A person with unviewed new coins sees the new-coins screen, once for this screen.
        onCreateDisposables.add(presenter.states
                .filter { it.showMeetTheNewCoins == true }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { startActivity(Intent(this, MeetTheNewCoinsActivity::class.java)) })

        // For the recurring-buy popup only the close icon is wired here; its main button is wired
        // in onStart just before the popup is shown.
        recurringBuyView = RecurringBuyPopupView(this)

        recurringBuyDialog = BottomSheetDialog(this)
        with(recurringBuyDialog) {
            setContentView(recurringBuyView)
            makeBottomSheetTransparent()
        }

        recurringBuyView.findViewById<ImageView>(R.id.close_recurring).setOnClickListener(DismissClickListener(recurringBuyDialog))

        // savedInstanceState is null only on a fresh start, so a recreated activity does not run
        // the launch deep link a second time.
        if (savedInstanceState == null) {
            DeepLinkHandler.navigate(this, intent, appComponent(), sessionManager.isFullySignedIn2(), analyticsManager)
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)

        // Pre-warms the bonanza learn-more link so a later tap opens faster; unbind in onStop
        // releases that connection.
        customTabsHelper.mayLaunchUrl(learnMoreUri)

        // Shows or hides the badge at navigation index 2 from hasSettingsBadge.
        // distinctUntilChanged skips updates while the flag repeats.
        onStartDisposables.add(presenter.states
                .map(VmBoolFilter)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Boolean> { bottomNavigation.setBadgeVisible(2, it) }))

        // Two seconds after the first state with isRecurringPopupVisible, wires the buy button to
        // a BTC recurring-buy intent with the portfolio promo source and shows the popup. take(1)
        // limits this to once per onStart. delay runs off the main thread, hence the observeOn
        // before views are touched.
        onStartDisposables.add(presenter.states
                .filter(VmVisibleFilter)
                .delay(2, TimeUnit.SECONDS)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<MainViewModel> { mainState ->
                    recurringBuyView.findViewById<Button>(R.id.button).setOnClickListener {
                        startActivity(BuyActivity.buildRecurringBuyIntent(this@MainActivity, "BTC", true, RecurringOrderSource.PORTFOLIO_PROMO))
                    }

                    recurringBuyView.bindPromo(getString(R.string.recurring_buy_promo_title, "BTC"), "$50.00", "weekly", "$2,600.00", "year", "Bitcoin")
                    recurringBuyDialog.show()
                }))

        onStartDisposables.add(presenter.states
                .filter(VmPromoFilter)
                .distinctUntilChanged()
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NoOpConsumer))

        // Shows the bonanza popup for the first state whose showBitcoinBonanza is true, once per
        // onStart, and tracks the screen view before showing it.
        onStartDisposables.add(presenter.states
                .filter(VmBitcoinFilter)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<MainViewModel> {
                    analyticsManager.track(ScreenViewedEvent("Bitcoin Bonanza Popup"))
                    bonanzaDialog.show()
                }))
    }

    // setIntent makes later getIntent calls return this intent rather than the one that started
    // the activity.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)

        if (intent != null) {
            // Unlike onCreate, deep links are handled for every new intent. A value of -1 marks a
            // missing "screen" extra, which leaves the current page in place.
            DeepLinkHandler.navigate(this, intent, appComponent(), sessionManager.isFullySignedIn2(), analyticsManager)
            val screenIdPressed = intent.getIntExtra("screen", -1)
            if (screenIdPressed != -1) {
                bottomNavigation.selectedItemId = screenIdPressed
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 222 with RESULT_OK and a non-null "redirect" string extra opens a deep
        // link; any other result is ignored.
        if (222 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            val redirect = data.getStringExtra("redirect")
            if (redirect != null) {
                openDeeplink(redirect)
            }
        }
    }

    @TargetApi(23)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (111 == requestCode) {
            if (!grantResults.isEmpty()) { // If request is cancelled, the result arrays are empty.
                if (PackageManager.PERMISSION_GRANTED == grantResults[0]) {

                } else {

                }
            }
        }
    }

    // detachView pairs with attachView in onStart, and unbind with the mayLaunchUrl warm-up. The
    // starter and bonanza dialogs are closed so they do not stay up while the activity is stopped.
    override fun onStop() {
        super.onStop()
        presenter.detachView()
        customTabsHelper.unbind()
        if (starterCollectionDialog.isShowing) {
            starterCollectionDialog.dismiss()
        }
        if (bonanzaDialog.isShowing) {
            bonanzaDialog.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Flushes analyticsManager as the last step of teardown.
        analyticsManager.flush()
    }

    // Presenter input is page changes, starter collection reloads and bonanza taps, interleaved in
    // the order they are emitted.
    override fun uiEvents(): Flowable<UiEvent> = Flowable.mergeArray(pageChangedEvents, starterCollectionEvents, bonanzaEvents)

    // Builds pager pages on demand: index 1 is portfolio with both listeners, 2 is explore, and
    // any other index is markets. The created view itself is the page key, so isViewFromObject
    // compares it directly and destroyItem removes it. The count of 3 must match the indexes used
    // by both listeners in onCreate.
    class MainPagerAdapter(private val starterCollectionCardClickedListener: PortfolioView.StarterCollectionCardClickListener,
                           private val onWalletActionButtonClickedListner: WalletView.SendListener) : PagerAdapter() {
        companion object {}

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val context = container.context
            val view: View = when (position) {
                1 -> PortfolioView(context, onWalletActionButtonClickedListner = onWalletActionButtonClickedListner).apply {
                    starterCollectionCardClicked = starterCollectionCardClickedListener
                }
                2 -> ExploreView(context)
                else -> MarketsView(context)
            }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun getCount(): Int = 3
    }
}
