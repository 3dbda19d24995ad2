/*
 * Shows a shareable link and lets the user copy it to the clipboard or hand it to the share
 * helper, reporting those taps and each screen view as UI events. Each onStart attaches the view
 * to the injected presenter, emits a screen-view event, and subscribes to presenter.states so the
 * link text follows the latest state. The same states are paired with copy and share taps, so both
 * actions use the current link. Subscriptions are added to onStartDisposables. The presenter is
 * injected in onCreate, so onStart depends on onCreate having run.
 */
package com.velrivex.invest.ui.portfolio.sharing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.copyToClipboard
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.analytics.SharedGenericReferralLinkEvent
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.shareText
import com.velrivex.invest.ui.BaseActivity
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject
import kotlinx.android.synthetic.main.share_interstitial_layout.*

class ShareLinkInterstitialActivity : BaseActivity(), MviView<ShareLinkInterstitialViewModel> {

  private var started = false
  private var resumed = false
  override val isPushEnabled get() = started
  override val isAnalyticsEnabled get() = resumed

  @Inject lateinit var presenter: ShareLinkInterstitialPresenter

  // Feeds screen views into uiEvents; a PublishProcessor keeps no past value, so only events sent
  // while something is subscribed reach the presenter.
  private val screenViewProcessor = PublishProcessor.create<ScreenViewedEvent>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.share_interstitial_layout)
    // Builds the sharing graph from the app component and this activity, injects the presenter,
    // then stores the graph on the activity.
    val graph = SharingComponentImpl
        .builder()
        .appComponent(appComponent())
        .activityHolder(ActivityHolder(this))
        .shareModule(ShareLinkInterstitialModule())
        .build()
    graph.inject(this)
    this.graph = graph

    toolbar.setNavigationOnClickListener { _ -> finish() }
  }

  override fun onStart() {
    super.onStart()
    // attachView comes before the screen-view emission; the processor does not replay, so an event
    // sent with no subscriber would be lost.
    presenter.attachView(this)
    screenViewProcessor.onNext(ScreenViewedEvent())
    // distinctUntilChanged skips re-setting the text when a new state carries the same link, for
    // example after an event the reducer ignores.
    onStartDisposables.add(presenter
        .states
        .map(LinkTextMapper)
        .distinctUntilChanged()
        .observeOn(mainThread())
        .subscribe { link.text = it })

    // LATEST keeps only the newest click if downstream falls behind; withLatestFrom drops any tap
    // that comes before presenter.states has emitted anything.
    val containerFlowable =
        container.clicks().toFlowable(BackpressureStrategy.LATEST)
    // withLatestFrom pairs each click with the latest state; CopyLinkCombiner then keeps just the
    // state.
    onStartDisposables.add(containerFlowable
        .withLatestFrom(presenter.states, CopyLinkCombiner)
        .observeOn(mainThread())
        .subscribe {
          // Copies the current link under a label and confirms with a Snackbar; duration -1 is
          // Snackbar.LENGTH_SHORT.
          val label = getString(R.string.share_interstitial_clipboard_label)

          copyToClipboard(label, it.link)

          Snackbar.make(findViewById(android.R.id.content), getString(R.string.design_copied_to_clipboard), -1)
              .addCallback(object : Snackbar.Callback() {

                override fun onDismissed(snackbar: Snackbar?, event: Int) {
                  container.isEnabled = true
                }

              })
              .show()
        })

    val shareLinkFlowable =
        share_link.clicks().toFlowable(BackpressureStrategy.LATEST)
    // Tracks the referral share, then passes the current link to shareText; as with copying, taps
    // before the first state are dropped.
    onStartDisposables.add(shareLinkFlowable
        .withLatestFrom(presenter.states, ShareLinkCombiner)
        .observeOn(mainThread())
        .subscribe {
          analyticsManager.track(SharedGenericReferralLinkEvent())
          shareText(it.link)
        })
  }

  // Gives the presenter the view's intents: copy taps become CopyLinkClicked, share taps become
  // ShareLinkClicked, and screen views come from screenViewProcessor, all merged in arrival order.
  override fun uiEvents(): Flowable<UiEvent> {
    val copyLink = container.clicks()
        .toFlowable(BackpressureStrategy.LATEST)
        .map(CopyLinkClickMapper)
    val shareLink = share_link.clicks()
        .toFlowable(BackpressureStrategy.LATEST)
        .map(ShareLinkClickMapper)
    return Flowable.merge(copyLink, shareLink, screenViewProcessor)
  }

  override val screenName = "Share Link"

  companion object {
    /**
     * Explicit intent with no extras; the screen reads its link from presenter state.
     */
    fun createIntent(context: Context): Intent {
      return Intent(context, ShareLinkInterstitialActivity::class.java)
    }
  }

  // Reduces a state to its link so distinctUntilChanged compares only the text.
  private object LinkTextMapper : Function<ShareLinkInterstitialViewModel, String> {
    override fun apply(v: ShareLinkInterstitialViewModel) = v.link
  }

  // Discards the click's Unit and keeps the paired state, so subscribers read it.link.
  private object CopyLinkCombiner :
      BiFunction<Unit, ShareLinkInterstitialViewModel, ShareLinkInterstitialViewModel> {
    override fun apply(v1: Unit, v2: ShareLinkInterstitialViewModel) = v2
  }

  // Same pairing as CopyLinkCombiner, used for share taps.
  private object ShareLinkCombiner :
      BiFunction<Unit, ShareLinkInterstitialViewModel, ShareLinkInterstitialViewModel> {
    override fun apply(v1: Unit, v2: ShareLinkInterstitialViewModel) = v2
  }

  // Turns each copy tap into a new CopyLinkClicked event.
  private object CopyLinkClickMapper : Function<Unit, CopyLinkClicked> {
    override fun apply(any: Unit) = CopyLinkClicked()
  }

  private object ShareLinkClickMapper : Function<Unit, ShareLinkClicked> {
    override fun apply(any: Unit) = ShareLinkClicked()
  }

}
