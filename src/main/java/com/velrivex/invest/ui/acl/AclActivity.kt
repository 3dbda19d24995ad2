/*
 * Shows a blocking message for an access-control reason and closes the screen when the presenter's
 * state says so. onCreate reads the action and reason extras, builds the component with them and
 * injects the presenter. onStart attaches the view and subscribes to presenter states, and onStop
 * detaches it. Back presses and the OK button both push into one processor, which uiEvents maps to
 * close requests; a state with shouldClose set finishes the activity.
 */
package com.velrivex.invest.ui.acl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityModule
import com.velrivex.invest.domain.customers.AclDisabled
import com.velrivex.invest.domain.customers.AclReason
import com.velrivex.invest.domain.customers.ParcelableAction
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.openPlayStore
import com.velrivex.invest.ui.blocker.BlockerActivity
import com.velrivex.invest.ui.idv.IdvActivity
import com.velrivex.invest.ui.onboarding.OnboardingActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor

class AclActivity : BlockerActivity(), MviView<AclActivityViewModel> {
    lateinit var presenter: AclActivityPresenter
    private lateinit var action: ParcelableAction
    private lateinit var reason: AclReason
    private val backPressedProcessor = PublishProcessor.create<Any>()

    override val screenName: String?
        get() = "ACL Blocker"

    override val isAnalyticsEnabled: Boolean
        get() = true

    override val isPushEnabled: Boolean
        get() = true

    /**
     * Each back press or OK tap becomes one AclCloseRequest; a PublishProcessor does not replay,
     * so signals sent while nothing is subscribed are dropped.
     */
    override fun uiEvents(): Flowable<UiEvent> = backPressedProcessor.map { AclCloseRequest() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both extras are required and checkNotNull throws if either is missing; in the shown code
        // only createIntent's AclActivity branch puts them.
        action = intent.getParcelableExtra("acl_action")
        checkNotNull(action)
        reason = intent.getParcelableExtra("acl_reason")
        checkNotNull(reason)

        val component = AclComponentImpl.builder()
                .setAppComponent(appComponent())
                .setAppModule(ActivityModule(this))
                .setAclModule(AclPresenterFactory(action, reason))
                .build()
        graph = component
        component.inject(this)
    }

    override fun onStart() {
        super.onStart()

        presenter.attachView(this)

        // Closing states are skipped here so the message is not redrawn while the second
        // subscription finishes the screen.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged()
                .filter { !it.shouldClose }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewModel ->
                    if (viewModel.inProgress) {
                        showLoading()
                    } else {
                        // This restriction replaces the presenter's title and body with fixed
                        // outdated-app strings, and its button opens the store instead of
                        // requesting close.
                        if (viewModel.acl.hasQuaternaryRestriction()) {
                            showMessage(
                                    getString(R.string.acl_outdated_title),
                                    getString(R.string.acl_outdated_body),
                                    getString(R.string.design_action_upgrade)
                            ) {
                                openPlayStore()
                            }
                        } else {
                            showMessage(
                                    viewModel.title,
                                    viewModel.body,
                                    getString(R.string.design_action_ok)
                            ) {
                                backPressedProcessor.onNext(Any())
                            }
                        }
                    }
                })

        // take(1) ends this subscription after the first closing state, so finish runs at most
        // once per onStart.
        onStartDisposables.add(presenter.states
                .map { it.shouldClose }
                .filter { it }
                .distinctUntilChanged()
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { finish() })
    }

    override fun onStop() {
        super.onStop()

        presenter.detachView()
    }

    /**
     * super is not called, so back never finishes the activity directly; closing goes through the
     * presenter's state.
     */
    override fun onBackPressed() {
        backPressedProcessor.onNext(Any())
    }

    companion object {
        fun createIntent(context: Context, action: ParcelableAction, reason: AclReason): Intent {
            // A reason needing identity verification or date of birth is routed to another screen,
            // and those intents carry neither extra. IDV is checked first, so a reason needing
            // both goes to IdvActivity.
            return if (reason is AclDisabled && reason.isIdvRequired()) {
                Intent(context, IdvActivity::class.java)
            } else if (reason is AclDisabled && reason.isDobRequired()) {
                Intent(context, OnboardingActivity::class.java)
            } else {
                Intent(context, AclActivity::class.java)
                        .putExtra("acl_action", action)
                        .putExtra("acl_reason", reason)
            }
        }
    }
}
