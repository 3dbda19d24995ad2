/*
 * Hosts the notification settings screen as an MVI view. It builds its injection graph in
 * onCreate. While started, it hands the presenter its UI events and reflects the presenter's
 * loading flag. Preference selections from EmailNotificationPreferencesView become
 * EmailNotificationPreferenceChanged intents through uiEvents. Each NotificationsViewModel state
 * only toggles the preference view's enabled flag and the progress bar's visibility.
 */
package com.velrivex.invest.ui.notifications

import android.os.Bundle
import android.view.View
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
import io.reactivex.functions.Function
import javax.inject.Inject
import kotlinx.android.synthetic.main.notifications_activity.*

class NotificationsActivity : BaseActivity(), MviView<NotificationsViewModel> {

    @Inject lateinit var presenter: NotificationsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The component has to be built and injected before onStart reads presenter. It is also
        // stored in graph.
        val component = NotificationsComponent.builder()
                .appComponent(appComponent())
                .appModule(ActivityHolder(this))
                .module(NotificationsPresenterFactory())
                .build()
        component.inject(this)
        graph = component

        setContentView(R.layout.notifications_activity)

        toolbar.setToolbar(
                NavigationIcon.BACK,
                onNavigationClicked = { finish() },
                title = getString(R.string.notifications_settings_title))
    }

    override fun onStart() {
        super.onStart()

        // Attached in onStart and detached in onStop, so the presenter is tied to the screen's
        // visible lifetime.
        presenter.attachView(this)

        // distinctUntilChanged touches the views only when the loading flag flips. For example,
        // states with inProgress true, true, false update the UI twice.
        onStartDisposables.add(
                presenter
                        .states
                        .map(LoadingStateMapper)
                        .distinctUntilChanged()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { loading ->
                            if (loading) {
                                // While loading, the preference view ignores input and the
                                // progress bar is shown.
                                email_preference.isEnabled = false
                                progress_bar.visibility = View.VISIBLE
                            } else {
                                email_preference.isEnabled = true
                                // INVISIBLE rather than GONE keeps the bar's layout space, so the
                                // content does not shift when loading ends.
                                progress_bar.visibility = View.INVISIBLE
                            }
                        })
    }

    override fun onStop() {
        super.onStop()

        presenter.detachView()
    }

    // Builds a fresh stream on each call. Every ticked preference, including one already ticked at
    // subscription, is wrapped as an EmailNotificationPreferenceChanged intent.
    override fun uiEvents(): Flowable<UiEvent> {
        return findViewById<EmailNotificationPreferencesView>(R.id.email_preference)
                .toFlowable
                .map(PreferenceChangeMapper)
    }

    override val screenName: String
        get() = "Notification Settings"

    // Reduces a state to its inProgress flag for the loading subscription in onStart.
    private object LoadingStateMapper : Function<NotificationsViewModel, Boolean> {
        override fun apply(notificationsViewModel: NotificationsViewModel): Boolean {
            return notificationsViewModel.inProgress
        }
    }

    // Turns an emitted preference into the intent that uiEvents passes to the presenter.
    private object PreferenceChangeMapper :
            Function<EmailNotificationPreference, NotificationsIntent.EmailNotificationPreferenceChanged> {
        override fun apply(
                emailNotificationPreference:
                EmailNotificationPreference): NotificationsIntent.EmailNotificationPreferenceChanged {
            return NotificationsIntent.EmailNotificationPreferenceChanged(emailNotificationPreference)
        }
    }

    companion object
}
