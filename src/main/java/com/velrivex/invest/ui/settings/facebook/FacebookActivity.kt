/*
 * Shows whether a Facebook identity is connected, with its avatar and a status text, on a screen
 * that sends no user events of its own. onCreate builds the dependency graph and injects the
 * presenter. onStart attaches the view and renders each distinct state that carries a known
 * connection status, and onStop detaches it.
 */
package com.velrivex.invest.ui.settings.facebook

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class FacebookActivity : BaseActivity(), MviView<FacebookViewModel> {

  @Inject
  lateinit var presenter: FacebookPresenter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val component = FacebookSettingsComponent.builder()
      .setAppComponent(appComponent())
      .setAppModule(ActivityHolder(this))
      .setFacebookModule(FacebookModule())
      .build()
    component.inject(this)
    graph = component

    setContentView(R.layout.facebook_activity)

    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    toolbar.setToolbar(NavigationIcon.CLOSE, onNavigationClicked = { finish() })
  }

  override fun onStart() {
    super.onStart()

    presenter.attachView(this)

    // States with a null isConnected, such as the initial one, are dropped, so no status text is
    // shown until the identity is known. Equal consecutive states are skipped, and the rest are
    // rendered on the main thread because they touch views.
    onStartDisposables.add(
      presenter
        .states
        .filter { it.isConnected != null }
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          if (it.isConnected == true) {
            // Connected means the identity Optional is present, so orThrow is expected to yield
            // the identity here.
            Glide.with(this)
              .load(it.identity?.orThrow?.avatar?.largeUri)
              .apply(RequestOptions.centerCropTransform())
              .into(findViewById<ImageView>(R.id.imageView))

            findViewById<TextView>(R.id.textView).text = getString(R.string.facebook_connected)
          } else {
            findViewById<TextView>(R.id.textView).text = getString(R.string.facebook_not_connected)
          }
        }
    )
  }

  override fun onStop() {
    super.onStop()

    presenter.detachView()
  }

  override val screenName: String?
    get() = null

  override fun uiEvents(): Flowable<UiEvent> {
    return Flowable.empty()
  }
}
