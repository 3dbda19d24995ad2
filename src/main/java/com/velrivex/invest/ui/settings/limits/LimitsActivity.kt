/*
 * Lists limit usages on a screen that sends no user events. onCreate injects the presenter and
 * sets up the recycler with a fresh adapter. onStart attaches the view and maps each state to its
 * list of limit usages, and onStop detaches it. The adapter must exist before onStart, since every
 * rendered list is written into it.
 */
package com.velrivex.invest.ui.settings.limits

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.limits.LimitListItem
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import javax.inject.Inject
import com.velrivex.invest.ui.settings.limits.LimitsActivityViewModel as LimitsState

class LimitsActivity : BaseActivity(), MviView<LimitsState> {
  @Inject
  lateinit var presenter: LimitsViewModel

  lateinit var adapter: LimitsAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val component = LimitsSettingsComponent.builder()
      .setAppComponent(appComponent())
      .setAppModule(ActivityHolder(this))
      .setLimitsModule(LimitsModule())
      .build()
    component.inject(this)
    graph = component

    setContentView(R.layout.limits_activity)

    findViewById<Toolbar>(R.id.toolbar).setToolbar(NavigationIcon.CLOSE, title = getString(R.string.settings_limits), onNavigationClicked = {
      finish()
    })

    // Created here, before onStart subscribes, because reading the lateinit field earlier would
    // throw.
    adapter = LimitsAdapter()
    findViewById<RecyclerView>(R.id.recycler).let {
      it.layoutManager = LinearLayoutManager(this)
      it.adapter = adapter
    }
  }

  override val screenName: String? = "Limits"

  override fun onStart() {
    super.onStart()
    presenter.attachView(this)

    // Equal consecutive lists are skipped, and rendering runs on the main thread because it
    // changes the adapter.
    onStartDisposables.add(
      presenter.states.map(LimitsMapper)
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          // The list is replaced as a whole and the whole adapter refreshed, so a list of three
          // usages yields three limit rows plus the trailing text row.
          adapter.items.clear()
          adapter.items += it
          adapter.notifyDataSetChanged()
        }
    )
  }

  object LimitsMapper : Function<LimitsState, List<LimitListItem>> {
    override fun apply(it: LimitsState): List<LimitListItem> {
      return it.getLimitUsages()
    }
  }

  override fun onStop() {
    super.onStop()
    presenter.detachView()
  }

  override fun uiEvents(): Flowable<UiEvent> {
    return Flowable.empty()
  }
}
