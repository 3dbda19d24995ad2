/*
 * Holds the share-link screen's state, a view model whose link comes from the share-link
 * preference stream. Preference values enter as ShareLinkChanged events, and screen views also
 * drive the customer manager's shareLinkViewedEffect. The reducer copies each new link into the
 * state and leaves all other events without effect. bindStates runs in init, after both
 * constructor properties are set.
 */
package com.velrivex.invest.ui.portfolio.sharing

import com.velrivex.invest.domain.customers.AccountConstants
import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.domain.model.StringPreference
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class ShareLinkInterstitialPresenter(private val customerManager: CustomerManager,
                                     private val shareLink: StringPreference
) : BasePresenter<MviView<ShareLinkInterstitialViewModel>, ShareLinkInterstitialViewModel>() {
  init {
    bindStates()
  }

  override fun initialState() = ShareLinkInterstitialViewModel()

  /**
   * Each value from the preference stream becomes a ShareLinkChanged event for the reducer.
   */
  override fun externalEvents(): Flowable<Any> =
      shareLink.stream().map(LinkChangedMapper)

  // Every event passes through; each screen view also goes to the customer manager.
  override fun eventMapper(): FlowableTransformer<Any, Any> = FlowableTransformer<Any, Any> {
    // publish shares one upstream subscription between the pass-through branch and the screen-view
    // branch, so both see each event once.
    it.publish {
      Flowable.merge(
          it,
          it.ofType(ScreenViewedEvent::class.java)
              .map { AccountConstants() }
              .compose(customerManager.shareLinkViewedEffect)
      )
    }
  }

  override fun reducer(): BiFunction<ShareLinkInterstitialViewModel, Any, ShareLinkInterstitialViewModel> = ShareLinkReducer

  private object LinkChangedMapper : Function<String, Any> {
    override fun apply(it: String) = ShareLinkChanged(it)
  }

  /**
   * Example: a state with link "a" plus ShareLinkChanged("b") gives link "b"; click and
   * screen-view events return the state unchanged.
   */
  private object ShareLinkReducer : BiFunction<ShareLinkInterstitialViewModel, Any, ShareLinkInterstitialViewModel> {
    override fun apply(currentState: ShareLinkInterstitialViewModel, event: Any): ShareLinkInterstitialViewModel {
      return when (event) {
        is ShareLinkChanged -> currentState.withLink(event.link)
        else -> currentState
      }
    }
  }
}
