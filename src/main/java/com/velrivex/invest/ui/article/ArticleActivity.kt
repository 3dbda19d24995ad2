/*
 * Shows one feed article in a WebView and keeps the screen in step with the states that
 * ArticleFeature emits, following a model-view-intent loop. onCreate builds the per-screen Dagger
 * graph from the article id in the launch intent, then wires the collapsing toolbar, the register
 * banner, the reading progress bar and link interception. onStart attaches the view and subscribes
 * to one slice of state per concern; events flow back to the presenter through uiEvents. Coin and
 * collection links tapped inside the page become events, and a state carrying a currency or
 * collection opens a bottom sheet that closes again once both are cleared.
 */
package com.velrivex.invest.ui.article

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.velrivex.design.view.ExpandedBottomSheetDialog
import com.velrivex.invest.R
import com.velrivex.invest.R as ViewIds
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.analytics.ContentType
import com.velrivex.invest.domain.analytics.ExploreArticleLinkClickedEvent
import com.velrivex.invest.domain.analytics.ExploreArticleLinkPopupCtaClickedEvent
import com.velrivex.invest.domain.analytics.ExploreArticleSharedEvent
import com.velrivex.invest.domain.analytics.ExploreArticleSignInClickedEvent
import com.velrivex.invest.domain.analytics.ExploreArticleViewedEvent
import com.velrivex.invest.domain.analytics.ScreenViewedEvent
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.feed.Article
import com.velrivex.invest.glide.GlideApp
import com.velrivex.invest.makeBottomSheetTransparent
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.shareText
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.article.ArticleViewModel as ArticleState
import com.velrivex.invest.ui.article.component.NavigationView
import com.velrivex.invest.ui.buy.BuyActivity
import com.velrivex.invest.ui.collections.CollectionBuyActivity
import com.velrivex.invest.ui.collections.interstitial.CollectionInterstitialActivity
import com.velrivex.invest.ui.markets.details.MarketDetailActivity
import com.velrivex.invest.ui.signin.RegisterButtonView
import com.velrivex.invest.ui.signin.SignInActivity
import com.velrivex.invest.withPullAnimation
import com.velrivex.invest.withPushAnimation
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.processors.PublishProcessor
import java.util.Locale
import javax.inject.Inject

/**
 * Acts as the MviView for ArticleFeature: it renders ArticleState slices into views and offers
 * navigation clicks, link taps and dialog resets through uiEvents. The presenter is attached in
 * onStart and detached in onStop.
 */
class ArticleActivity : BaseActivity(), MviView<ArticleState> {

    /**
     * Filled by graph.inject in onCreate; it must not be read before that call.
     */
    @Inject
    lateinit var presenter: ArticleFeature

    /**
     * Bottom sheet that hosts currencyView; it is built in onCreate and shown whenever a state
     * carries a currency or collection.
     */
    private lateinit var currencyDialog: BottomSheetDialog

    /**
     * One view serves both popups: setCurrency fills it for coins and setCollection fills it for
     * collections.
     */
    private lateinit var currencyView: CurrencyDialogView

    /**
     * Emits ResetEvent whenever the popup is dismissed or one of its actions leaves the screen.
     */
    private val dialogDismissedProcessor = PublishProcessor.create<ArticleFeature.ResetEvent>()
    /**
     * Carries the uppercased coin code taken from an intercepted article link.
     */
    private val coinLinkClickedProcessor = PublishProcessor.create<ArticleFeature.CurrencyClickedCodeChangedEvent>()
    /**
     * Carries the lowercased collection key taken from an intercepted article link.
     */
    private val collectionLinkClickedProcessor = PublishProcessor.create<ArticleFeature.CollectionClickedCodeChangedEvent>()

    override val screenName: String? get() {
        return "Explore Article"
    }

    override val isAnalyticsEnabled: Boolean get() {
        return false
    }

    override val isPushEnabled: Boolean get() {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.article_activity)

        // A missing extra falls back to an empty id rather than throwing.
        val id = checkNotNull(intent?.extras?.getString(ID) ?: "")

        // The article id goes into ArticlePresenterFactory, so the graph and its presenter are
        // bound to this one article.
        val graph = DaggerArticleComponent.builder()
                .appComponent(appComponent())
                .activityHolder(ActivityHolder(this@ArticleActivity))
                .presenterFactory(ArticlePresenterFactory(id))
                .build()

        this.graph = graph

        graph.inject(this)

        // Tracks the tap and then opens sign-in without finishing, so going back returns to the
        // article.
        findViewById<RegisterButtonView>(ViewIds.id.register_view).rightButton.setOnClickListener {
            analyticsManager.track(ExploreArticleSignInClickedEvent)
            startActivity(SignInActivity.createIntent(this))
        }

        // The light status bar flag needs API 23; it gives dark icons on the white status bar set
        // next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.WHITE
        }

        findViewById<ImageView>(ViewIds.id.toolbar_nav).setOnClickListener {
            finish()
        }

        val webView = findViewById<WebView>(ViewIds.id.webview)

        val webviewParams = webView.layoutParams as ViewGroup.MarginLayoutParams
        // Vertical WebView margins, subtracted later from the scrollable height when computing
        // reading progress.
        val totalInsetMargin = (webviewParams.topMargin + webviewParams.bottomMargin)

        val registerView = findViewById<RegisterButtonView>(ViewIds.id.register_view)
        val registerViewParams = registerView.layoutParams as ViewGroup.MarginLayoutParams
        // Gap kept below the register banner, used when sliding it into or out of view.
        val registerViewMargin = registerViewParams.bottomMargin.toFloat()

        // One listener drives three effects from vertical scrolling: toolbar collapse, register
        // banner slide and reading progress.
        findViewById<NestedScrollView>(ViewIds.id.scrollView).setOnScrollChangeListener(
                object : NestedScrollView.OnScrollChangeListener {

                    // Sign of the delta that last moved the banner: negative after a downward
                    // scroll, positive after an upward one, 0 before any. The banner animates only
                    // when the direction flips, so several downward scrolls in a row start one
                    // hide animation.
                    private var d = 0

                    // t and ot are the new and old scrollY, so ot < t means the content scrolled
                    // down.
                    override fun onScrollChange(v: NestedScrollView, l: Int, t: Int, ol: Int, ot: Int) {
                        var resetRegisterView = false

                        // Scrolling down while the toolbar is not fully hidden slides it up by the
                        // delta, clamped at minus the container height. Example: y 0, ot 100, t
                        // 130 and container 200 give y -30; from y -190 the same scroll gives
                        // -220, which is clamped to -200.
                        if (ot < t
                                && findViewById<LinearLayout>(ViewIds.id.toolbar).y > -findViewById<ConstraintLayout>(ViewIds.id.article_container)?.height!!.toFloat()) {

                            val buffer = findViewById<LinearLayout>(ViewIds.id.toolbar).y + ot - t
                            findViewById<LinearLayout>(ViewIds.id.toolbar).y =
                                    if (buffer < -findViewById<ConstraintLayout>(ViewIds.id.article_container)?.height!!.toFloat()) {
                                        -findViewById<ConstraintLayout>(ViewIds.id.article_container)?.height!!.toFloat()
                                    } else {
                                        buffer
                                    }

                            // Stops the scroll-up branch from also running in this callback.
                            resetRegisterView = true
                        }

                        // Scrolling up while the toolbar is partly hidden moves it back toward its
                        // resting y of 0, never past 0.
                        if (!resetRegisterView
                                && ot > t
                                && findViewById<LinearLayout>(ViewIds.id.toolbar).y < 0) {

                            findViewById<LinearLayout>(ViewIds.id.toolbar).y += ot - t

                            val buffer = findViewById<LinearLayout>(ViewIds.id.toolbar).y + ot - t
                            findViewById<LinearLayout>(ViewIds.id.toolbar).y = if (buffer > 0) 0F else buffer
                        }

                        // A downward scroll after an upward move, or after no move, slides a
                        // visible banner below the scroll view's bottom edge plus its margin, off
                        // screen.
                        if (ot < t && d >= 0) {
                            d = ot - t

                            if (findViewById<RegisterButtonView>(ViewIds.id.register_view).visibility == View.VISIBLE) {
                                findViewById<RegisterButtonView>(ViewIds.id.register_view)
                                        .animate()
                                        .y(v.bottom + findViewById<RegisterButtonView>(ViewIds.id.register_view).height + registerViewMargin)
                                        .setDuration(250L)
                                        .start()
                            }

                        } else if (ot > t && d <= 0) {
                            // An upward scroll after a downward move, or after no move, slides the
                            // banner back so it sits its margin above the bottom edge.
                            d = ot - t

                            if (findViewById<RegisterButtonView>(ViewIds.id.register_view).visibility == View.VISIBLE) {
                                findViewById<RegisterButtonView>(ViewIds.id.register_view)
                                        .animate()
                                        .y(v.bottom - findViewById<RegisterButtonView>(ViewIds.id.register_view).height - registerViewMargin)
                                        .setDuration(250L)
                                        .start()
                            }
                        }

                        // Progress is scrollY as a percentage of the scrollable height: child
                        // height minus the scroll view's bottom and the WebView margins. Example:
                        // child 3000, bottom 1000, margins 0 and t 500 give 500 / 2000 * 100 = 25.
                        // A child with zero height reports 0.
                        v.getChildAt(0)?.apply {
                            val progress = if (this.height != 0) {
                                ((t.toDouble() / (this.height - (v.bottom + totalInsetMargin))) * 100).toInt()
                            } else {
                                0
                            }

                            this@ArticleActivity.findViewById<ProgressBar>(ViewIds.id.progress_reading).progress = progress
                        }
                    }
                })

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // Once the page has loaded, the loading spinner gives way to the article scroll
                // view.
                findViewById<ProgressBar>(ViewIds.id.progress).visibility = View.GONE
                findViewById<NestedScrollView>(ViewIds.id.scrollView).visibility = View.VISIBLE
            }

            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = request?.url?.run {
                val id = this.lastPathSegment
                // For coin links the last path segment is the code, uppercased with Locale.US so
                // the result does not depend on the device locale; for example abc becomes ABC.
                if (this.path.contains("/show/coin/")) {
                    val url = this.toString()
                    analyticsManager.track(ExploreArticleLinkClickedEvent(url, ContentType.COIN))
                    val code = id!!.toUpperCase(Locale.US)
                    coinLinkClickedProcessor.onNext(ArticleFeature.CurrencyClickedCodeChangedEvent(code))

                } else if (this.path.contains("/show/collection/")) {
                    val url = this.toString()
                    analyticsManager.track(ExploreArticleLinkClickedEvent(url, ContentType.COLLECTION))
                    val key = id!!.toLowerCase(Locale.US)
                    collectionLinkClickedProcessor.onNext(ArticleFeature.CollectionClickedCodeChangedEvent(key))
                }

                return@run true
            } ?: true

        }

        // Each popup action opens its target screen and then emits ResetEvent; the two buy actions
        // also track the CTA first. currencyView is assigned here and must exist before the dialog
        // below is built.
        CurrencyDialogView(this)
                .apply {
                    onViewClickedListener = object : CurrencyDialogView.OnViewClickedListener {
                        override fun onCollectionBuy(collection: InvestmentCollection) {
                            analyticsManager.track(ExploreArticleLinkPopupCtaClickedEvent(collection.collectionKey, ContentType.COLLECTION))
                            startActivity(CollectionBuyActivity.getStartIntent(this@apply.context, collection.collectionId))
                            dialogDismissedProcessor.onNext(ArticleFeature.ResetEvent)
                        }

                        override fun onCollectionClicked(collection: InvestmentCollection) {
                            startActivity(CollectionInterstitialActivity.createIntent(this@apply.context, collection.collectionId, fromBuyCollection = false))
                            dialogDismissedProcessor.onNext(ArticleFeature.ResetEvent)
                        }

                        override fun onCurrencyBuy(currency: Currency2) {
                            analyticsManager.track(ExploreArticleLinkPopupCtaClickedEvent(currency.code, ContentType.COIN))
                            startActivity(BuyActivity.buildRecurringBuyIntent(this@apply.context, currency.code, source = null))
                            dialogDismissedProcessor.onNext(ArticleFeature.ResetEvent)
                        }

                        override fun onCurrencyClicked(currency: Currency2) {
                            startActivity(MarketDetailActivity.createIntent(this@apply.context, currency.code))
                            dialogDismissedProcessor.onNext(ArticleFeature.ResetEvent)
                        }
                    }
                    currencyView = this
                }

        // Transparent expanded sheet around currencyView. A user dismissal also emits ResetEvent,
        // so closing the sheet and tapping an action report the same event.
        ExpandedBottomSheetDialog(this@ArticleActivity)
                .apply {
                    setContentView(currencyView)
                    val dialog = this as BottomSheetDialog
                    dialog.makeBottomSheetTransparent()
                    setOnDismissListener {
                        dialogDismissedProcessor.onNext(ArticleFeature.ResetEvent)
                    }
                    currencyDialog = dialog
                }
    }

    override fun onStart() {
        super.onStart()

        // Attaches before subscribing. Each stream below reads presenter.states on its own and
        // switches to the main thread before touching views.
        presenter.attachView(this@ArticleActivity)

        // Register banner: reacts only when isLoggedIn changes, skips states where it is null and
        // hides the banner for logged-in users.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged(LoadingFlagMapper)
                .filter(HasLoadingFlagFilter)
                .map(LoadingFlagUnboxer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isLoggedIn ->
                    findViewById<RegisterButtonView>(ViewIds.id.register_view).visibility = (if (isLoggedIn) View.GONE else View.VISIBLE)
                })

        // Renders once per distinct article value, compared with equals and skipping null.
        // Unrelated state changes therefore neither reload the WebView nor track the view event
        // again.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged(ArticleMapper)
                .filter(HasArticleFilter)
                .map(NonNullArticleMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { article ->
                    analyticsManager.track(ExploreArticleViewedEvent(article.id, article.title))

                    findViewById<TextView>(ViewIds.id.toolbar_title_pair).text = article.title
                    // The subtitle shows the part number from navigation when present, and the
                    // category otherwise.
                    findViewById<TextView>(ViewIds.id.toolbar_part_pair).text = article.navigation?.let {
                        getString(R.string.feed_part_n, it.part.toString())
                    } ?: article.category

                    // A null or blank image URL hides the header image. Otherwise Glide loads it,
                    // using the article colour or a gray fill as placeholder.
                    article.imageUrl.let { imageUrl ->
                        if (!imageUrl.isNullOrBlank()) {
                            val placeholder = article.color ?: ContextCompat.getColor(this, R.color.design_gray_fill)
                            GlideApp.with(this)
                                    .load(imageUrl)
                                    .placeholder(ColorDrawable(placeholder))
                                    .into(findViewById<ImageView>(ViewIds.id.main_img))
                        } else {
                            findViewById<ImageView>(ViewIds.id.main_img).visibility = View.GONE
                        }
                    }

                    findViewById<TextView>(ViewIds.id.main_title).text = article.title
                    findViewById<TextView>(ViewIds.id.main_part).text = article.navigation?.let {
                        getString(R.string.feed_part_n, it.part.toString())
                    } ?: article.category

                    // Taps on links inside this content go through shouldOverrideUrlLoading above.
                    findViewById<WebView>(ViewIds.id.webview).loadUrl(article.contentUrl)

                    // Share button
                    findViewById<ImageView>(ViewIds.id.toolbar_share).apply {
                        // INVISIBLE rather than GONE keeps the toolbar layout unchanged when there
                        // is no share URL.
                        if (!article.shareUrl.isNullOrBlank()) {
                            this@ArticleActivity.findViewById<ImageView>(ViewIds.id.toolbar_share).setOnClickListener {
                                val shareUrl = article.shareUrl!!
                                analyticsManager.track(ExploreArticleSharedEvent(shareUrl))
                                this@ArticleActivity.shareText(shareUrl)
                            }
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.INVISIBLE
                        }
                    }

                    // Next is labelled part+1 and previous part-1 out of totalParts, so part 2 of
                    // 4 shows 3 and 1. A missing neighbour hides only its own side.
                    article.navigation?.let {
                        it.next?.let { nextPage ->
                            findViewById<NavigationView>(ViewIds.id.navigation)
                                    .setNextPage(nextPage.title, it.part + 1, it.totalParts)
                            findViewById<NavigationView>(ViewIds.id.navigation).setNextVisible(true)
                        } ?: findViewById<NavigationView>(ViewIds.id.navigation).setNextVisible(false)

                        it.previous?.let { previousPage ->
                            findViewById<NavigationView>(ViewIds.id.navigation)
                                    .setPreviousPage(previousPage.title, it.part - 1, it.totalParts)
                            findViewById<NavigationView>(ViewIds.id.navigation).setPreviousVisible(true)
                        } ?: findViewById<NavigationView>(ViewIds.id.navigation).setPreviousVisible(false)
                    }

                    // The whole navigation bar stays hidden unless at least one neighbour exists.
                    findViewById<NavigationView>(ViewIds.id.navigation).visibility = if (article.navigation?.next != null
                            || article.navigation?.previous != null) View.VISIBLE else View.GONE
                })

        // There is no distinctUntilChanged here, so every state that carries a currency shows the
        // popup and tracks the screen view again.
        onStartDisposables.add(presenter.states
                .filter(HasCurrencyFilter)
                .map(CurrencyExtractor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { currency ->
                    analyticsManager.track(ScreenViewedEvent("Explore Article Link Popup"))
                    // The unwrap holds because HasCurrencyFilter has already dropped null
                    // currencies.
                    currencyView.setCurrency(currency!!)
                    currencyDialog.show()
                })

        // The collection popup reuses the same dialog and view as the coin popup.
        onStartDisposables.add(presenter.states
                .filter(HasCollectionFilter)
                .map(CollectionExtractor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { collection ->
                    analyticsManager.track(ScreenViewedEvent("Explore Article Link Popup"))
                    currencyView.setCollection(collection!!)
                    currencyDialog.show()
                })

        // Dismisses the popup once a state holds neither a collection nor a currency.
        // distinctUntilChanged on the pair makes it fire once per change into the empty pair, not
        // on every state.
        onStartDisposables.add(presenter.states
                .map(CollectionCurrencyPairMapper)
                .distinctUntilChanged()
                .filter(EmptyPairFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { currencyDialog.dismiss() })

        // Error state: hides the article, the spinner and the reading bar, then shows the
        // not-found container, whose button closes the screen.
        onStartDisposables.add(presenter.states
                .filter(HasErrorFilter)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    findViewById<LinearLayout>(ViewIds.id.toolbar).elevation = 0F
                    findViewById<ProgressBar>(ViewIds.id.progress_reading).visibility = View.GONE
                    findViewById<ProgressBar>(ViewIds.id.progress).visibility = View.GONE
                    findViewById<NestedScrollView>(ViewIds.id.scrollView).visibility = View.GONE
                    findViewById<View>(ViewIds.id.article_not_found_container).visibility = View.VISIBLE
                    findViewById<View>(ViewIds.id.article_not_found_container).findViewById<Button>(ViewIds.id.button).setOnClickListener { finish() }
                })

        // A next click is paired with the latest state that has a non-blank next id, and
        // withLatestFrom drops clicks made before such a state arrives. The new ArticleActivity
        // replaces this one through finish, so paging does not grow the back stack.
        findViewById<NavigationView>(ViewIds.id.navigation).getNextClicks().let {
            onStartDisposables.add(it
                    .withLatestFrom(presenter.states.filter(HasNextUrlFilter), NextUrlSelector)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { id ->
                        startActivity(ArticleActivity.createIntent(this, id).withPullAnimation())
                        finish()
                    })
        }

        // Same as next navigation, using the previous id.
        findViewById<NavigationView>(ViewIds.id.navigation).getPreviousClicks().let {
            onStartDisposables.add(it
                    .withLatestFrom(presenter.states.filter(HasPreviousUrlFilter), PreviousUrlSelector)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { id ->
                        startActivity(ArticleActivity.createIntent(this, id).withPushAnimation())
                        finish()
                    })
        }
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    /**
     * Single stream of events offered to the presenter: navigation clicks mapped to intents plus
     * the link and reset processors. Each call subscribes to the navigation click streams again.
     */
    override fun uiEvents(): Flowable<UiEvent> {
        return Flowable.mergeArray(
                findViewById<NavigationView>(ViewIds.id.navigation).getNextClicks().map(NavigateBackMapper),
                findViewById<NavigationView>(ViewIds.id.navigation).getPreviousClicks().map(NavigateForwardMapper),
                coinLinkClickedProcessor,
                dialogDismissedProcessor,
                collectionLinkClickedProcessor
        )
    }

    companion object {

        /**
         * Extra key for the article id, written by createIntent and read in onCreate.
         */
        private const val ID = "ARTICLE_ID"

        /**
         * Builds the launch intent; next and previous paging use it too.
         */
        fun createIntent(context: Context, articleId: String): Intent {
            return Intent(context, ArticleActivity::class.java).apply { putExtra(ID, articleId) }
        }
    }

    /* Mappers & Filters */

    object NavigateBackMapper : Function<Unit, UiEvent> {
        override fun apply(t: Unit): UiEvent = ArticleIntent.CollectionClickedIntent
    }

    object NavigateForwardMapper : Function<Unit, UiEvent> {
        override fun apply(t: Unit): UiEvent = ArticleIntent.CurrencyClickedIntent
    }

    /**
     * Key for distinctUntilChanged in the article stream.
     */
    object ArticleMapper : Function<ArticleState, Article?> {
        override fun apply(vm: ArticleState): Article? {
            return vm.article
        }
    }

    object HasArticleFilter : Predicate<ArticleState> {
        override fun test(it: ArticleState): Boolean {
            return it.article != null
        }
    }

    /**
     * Used only after HasArticleFilter, so the unwrap holds.
     */
    object NonNullArticleMapper : Function<ArticleState, Article> {
        override fun apply(it: ArticleState): Article {
            return it.article!!
        }
    }

    object HasCurrencyFilter : Predicate<ArticleState> {
        override fun test(it: ArticleState): Boolean {
            return it.currency != null
        }
    }

    object CurrencyExtractor : Function<ArticleState, Currency2?> {
        override fun apply(it: ArticleState): Currency2? {
            return it.currency
        }
    }

    object HasCollectionFilter : Predicate<ArticleState> {
        override fun test(it: ArticleState): Boolean {
            return it.collection != null
        }
    }

    object CollectionExtractor : Function<ArticleState, InvestmentCollection?> {
        override fun apply(it: ArticleState): InvestmentCollection? {
            return it.collection
        }
    }

    /**
     * Data class pair compared by value in distinctUntilChanged to detect the popup becoming
     * empty.
     */
    object CollectionCurrencyPairMapper : Function<ArticleState, Pair<InvestmentCollection?, Currency2?>> {
        override fun apply(it: ArticleState): Pair<InvestmentCollection?, Currency2?> {
            return Pair(it.collection, it.currency)
        }
    }

    object EmptyPairFilter : Predicate<Pair<InvestmentCollection?, Currency2?>> {
        override fun test(it: Pair<InvestmentCollection?, Currency2?>): Boolean {
            return it.first == null && it.second == null
        }
    }

    object HasErrorFilter : Predicate<ArticleState> {
        override fun test(it: ArticleState): Boolean {
            return it.error != null
        }
    }

    /**
     * Tests isLoggedIn; LoadingFlagMapper and LoadingFlagUnboxer read the same field.
     */
    object HasLoadingFlagFilter : Predicate<ArticleState> {
        override fun test(it: ArticleState): Boolean {
            return it.isLoggedIn != null
        }
    }

    object LoadingFlagMapper : Function<ArticleState, Boolean?> {
        override fun apply(vm: ArticleState): Boolean? {
            return vm.isLoggedIn
        }
    }

    /**
     * Used only after HasLoadingFlagFilter, so the unwrap holds.
     */
    object LoadingFlagUnboxer : Function<ArticleState, Boolean> {
        override fun apply(vm: ArticleState): Boolean {
            return vm.isLoggedIn!!
        }
    }

    /**
     * A missing or blank next id counts as no next page, so NextUrlSelector's unwraps only see a
     * real id.
     */
    object HasNextUrlFilter : Predicate<ArticleState> {
        override fun test(it: ArticleState): Boolean =
                !it.article?.navigation?.next?.id.isNullOrBlank()
    }

    object HasPreviousUrlFilter : Predicate<ArticleState> {
        override fun test(it: ArticleState): Boolean =
                !it.article?.navigation?.previous?.id.isNullOrBlank()
    }

    /**
     * Returns the next article's id for createIntent; it relies on HasNextUrlFilter having run
     * upstream.
     */
    object NextUrlSelector : BiFunction<Unit, ArticleState, String> {
        override fun apply(t: Unit, u: ArticleState): String =
                u.article!!.navigation!!.next!!.id!!
    }

    /**
     * Returns the previous article's id; HasPreviousUrlFilter guarantees it is present.
     */
    object PreviousUrlSelector : BiFunction<Unit, ArticleState, String> {
        override fun apply(t: Unit, u: ArticleState): String =
                u.article!!.navigation!!.previous!!.id!!
    }
}
