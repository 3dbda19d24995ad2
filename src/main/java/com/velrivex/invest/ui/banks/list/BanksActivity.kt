/*
 * Shows the user's bank accounts in a list and routes taps to the matching screen. On start it
 * attaches to the injected presenter, redraws the list only when the state's bank list changes,
 * and decides on each add-button tap from the latest state. A row tap reads the account id the
 * adapter stored in the row's tag. The view sends no events of its own to the presenter; it
 * detaches on stop.
 */
package com.velrivex.invest.ui.banks.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import com.velrivex.invest.R
import com.velrivex.invest.R.id as ViewIds
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.setToolbar
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.banks.details.BankDetailsActivity
import com.velrivex.invest.ui.banks.plaid.LinkBankActivity
import com.velrivex.invest.ui.card.AddCardActivity
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import javax.inject.Inject

class BanksActivity: BaseActivity(), View.OnClickListener, MviView<BanksUiModel> {

    override val screenName: String get() {
        return "Fiat Account List"
    }

    @Inject
    lateinit var presenter: BanksPresenter

    private lateinit var adapter: BanksAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component takes the app component, an activity holder wrapping this activity and a
        // fresh BanksModule, then injects the presenter field below.
        val component = BanksComponentImpl.builder()
                .setAppComponent(appComponent())
                .setActivityModule(ActivityHolder(this))
                .setBanksModule(BanksModule())
                .build()
        // Kept in the base class's graph field.
        graph = component
        component.inject(this)

        setContentView(R.layout.banks_activity)

        // Setup views
        val toolbar: Toolbar = findViewById(ViewIds.toolbar)
        // The close icon only finishes this screen.
        toolbar.setToolbar(NavigationIcon.CLOSE, getString(R.string.bank_accounts),
                onNavigationClicked = {
                    finish()
                })

        // The activity is the click listener for every row, so row taps arrive in onClick.
        adapter = BanksAdapter(this)
        val banksRecycler: RecyclerView = findViewById(ViewIds.banks_recycler)
        banksRecycler.layoutManager = LinearLayoutManager(this)
        banksRecycler.adapter = adapter

    }

    override fun onStart() {
        super.onStart()
        // Attach comes before the subscriptions below, which both read presenter.states.
        presenter.attachView(this)

        // Render bank list items
        onStartDisposables.add(presenter.states
                .distinctUntilChanged(BanksMapper.instance)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { uiModel -> adapter.setBanks(uiModel.banks) }
        )

        // Add bank FAB
        val fab: FloatingActionButton = findViewById(ViewIds.fab_add_bank)
        // LATEST keeps only the newest tap if taps arrive faster than they are handled.
        // withLatestFrom drops any tap made before presenter.states has emitted once, then pairs
        // each tap with the newest state.
        onStartDisposables.add(
                fab.clicks().toFlowable(BackpressureStrategy.LATEST)
                        .withLatestFrom(presenter.states, ViewStatePassthrough.instance)
                        .map(LinkDebitCardFilter.instance)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { linkDebitCardAllowed: Boolean ->
                            timber.log.Timber.i("Clicked on Link Bank FAB")
                            // The value is true only when the ACL is present and enabled: the card
                            // screen opens. Otherwise, and with no ACL yet (null), the linking
                            // screen opens.
                            if (linkDebitCardAllowed) {
                                startActivity(Intent(this, AddCardActivity::class.java))
                            } else {
                                // Show Plaid Link Activity to link a new bank account
                                startActivity(LinkBankActivity.getStartIntent(this))
                            }
                        }
        )
    }

    /**
     * Flowable.never() emits nothing and never completes, so the presenter's state is driven only
     * by its external events.
     */
    override fun uiEvents(): Flowable<UiEvent> = Flowable.never()

    /**
     * Called for row clicks, with the row view as v.
     */
    override fun onClick(v: View?) {
        // Check if it was on a bank item
        val tag = v?.tag
        // Rows with a null, non-String or empty tag open nothing.
        if (tag != null && tag is String && tag.isNotEmpty()) {
            timber.log.Timber.i("Clicked on a Bank item")

            // User tapped on a particular bank account. Show that bank details
            startActivity(BankDetailsActivity.getStartIntent(this, bankAccountId = tag))
        }
    }

    override fun onStop() {
        super.onStop()
        // Subscriptions were added to onStartDisposables; detaching here pairs with the attach in
        // onStart.
        presenter.detachView()
    }

    companion object {
        fun createIntent(context: Context) : Intent {
            return Intent(context, BanksActivity::class.java)
        }
    }

    /**
     * Key selector for distinctUntilChanged: two states count as equal when their bank lists are
     * equal by List.equals, element by element.
     */
    private class BanksMapper : Function<BanksUiModel, List<BankAccount>> {

        override fun apply(t: BanksUiModel): List<BankAccount> {
            return t.banks
        }

        companion object {
            val instance = BanksMapper()
        }
    }

    /**
     * Combiner for withLatestFrom: drops the Unit from the click and keeps the state it was paired
     * with.
     */
    private class ViewStatePassthrough : BiFunction<Unit, BanksUiModel, BanksUiModel> {

        override fun apply(t1: Unit, t2: BanksUiModel): BanksUiModel {
            return t2
        }

        companion object {
            val instance = ViewStatePassthrough()
        }

    }

    /**
     * A missing ACL or isEnabled being null both give false.
     */
    private class LinkDebitCardFilter : Function<BanksUiModel, Boolean> {

        override fun apply(it: BanksUiModel): Boolean {
            return it.linkDebitCardAcl?.isEnabled ?: false
        }

        companion object {
            val instance = LinkDebitCardFilter()
        }

    }
}
