/*
 * Builds the settings screen and keeps its rows in step with SettingsUiModel states from the
 * injected presenter. onCreate builds the Dagger component, injects the presenter and wires the
 * Legal dialog. onStart attaches the view and subscribes to single fields of the state stream,
 * each change showing or hiding rows. It also wires clicks that open other screens or in-app
 * browser tabs, and turns a confirmed sign-out into a UiEvent the presenter reads through
 * uiEvents. onStop detaches the presenter and unbinds the tab helper, so onStart and onStop run as
 * a pair.
 */
package com.velrivex.invest.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import de.psdev.licensesdialog.licenses.License
import de.psdev.licensesdialog.licenses.MITLicense

import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.canHandleIntent
import com.velrivex.invest.domain.analytics.ScreenViewedEvent
import com.velrivex.invest.domain.models.RecurringOrderItem
import com.velrivex.invest.getUriResource
import com.velrivex.invest.openPlayStore
import com.velrivex.invest.setToolbar
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.util.ChromeTabsLauncher
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.banks.list.BanksActivity
import com.velrivex.invest.ui.password.change.ChangePasswordActivity
import com.velrivex.invest.ui.portfolio.sharing.ShareLinkInterstitialActivity
import com.velrivex.invest.ui.profile.ProfileActivity
import com.velrivex.invest.ui.recurring.RecurringBuysActivity
import com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialActivity
import com.velrivex.invest.ui.settings.limits.LimitsActivity
import com.velrivex.invest.ui.settings.lock.LockSettingActivity
import com.velrivex.invest.ui.settings.sessions.SessionsActivity
import com.velrivex.invest.ui.signin.SignInActivity
import com.velrivex.invest.ui.taxes.RequestStatementsActivity

import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.processors.PublishProcessor

import javax.inject.Inject

/**
 * Acts as both the screen and the MviView that the presenter attaches to: it consumes
 * SettingsUiModel states and supplies a single kind of event, sign-out.
 */
class SettingsActivity : BaseActivity(), MviView<SettingsUiModel> {
    companion object {
        fun newIntent(context: Context) = Intent(context, SettingsActivity::class.java)
    }

    override val screenName = "Settings"
    override val isAnalyticsEnabled = false
    override val isPushEnabled = false

    /**
     * Filled by component.inject in onCreate; onStart reads it, so a lateinit access before
     * injection would throw.
     */
    @Inject lateinit var presenter: SettingsViewModel
    /**
     * Created in onCreate, pre-warmed with two URLs in onStart and unbound in onStop, so it has to
     * exist before the first onStart.
     */
    private lateinit var customTabsHelper: ChromeTabsLauncher
    /**
     * A PublishProcessor keeps nothing, so a sign-out event emitted while nobody subscribes to
     * uiEvents is lost rather than delivered later.
     */
    private val signOutProcessor = PublishProcessor.create<SettingsViewModel.RefreshEvent>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        customTabsHelper = ChromeTabsLauncher(this)
        // The component is built from the app-wide component plus a holder for this activity, and
        // is kept in graph as well as used for injection.
        val component = DaggerSettingsComponent.builder()
            .appComponent(appComponent())
            .activityHolder(ActivityHolder(this))
            .settingsModule(SettingsModule())
            .build()
        component.inject(this)
        graph = component

        findViewById<Toolbar>(R.id.toolbar).setToolbar(
            NavigationIcon.CLOSE,
            title = getString(R.string.menu_settings),
            onNavigationClicked = { finish() }
        )

        val legalButton = findViewById<TextView>(R.id.legal)
        // Each tap opens a fresh list dialog. The list entries come from the settings_legal_items
        // array resource.
        legalButton.setOnClickListener {
            android.app.AlertDialog.Builder(this)
                .setTitle(R.string.settings_legal)
                .setItems(R.array.settings_legal_items) { dialog, which ->
                    when (which) {
                        // which is the position in settings_legal_items, so the array order must
                        // match these branches. For example, the third entry is index 2 and opens
                        // the risk URL. Any index outside 0 to 4 matches no branch and only
                        // dismisses the dialog.
                        0 -> {
                            timber.log.Timber.i("Clicked on Legal > User Agreement")
                            // Each document entry opens its URL from a string resource through an
                            // ACTION_VIEW intent, leaving the choice of app to the system.
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_user_agreement))))
                        }
                        1 -> {
                            timber.log.Timber.i("Clicked on Legal > Privacy")
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_privacy_policy))))
                        }
                        2 -> {
                            timber.log.Timber.i("Clicked on Legal > Risk")
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_risk_disclosure))))
                        }
                        3 -> {
                            timber.log.Timber.i("Clicked on Legal > US Licenses")
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_state_licenses))))
                        }
                        4 -> {
                            timber.log.Timber.i("Clicked on Legal > Libraries")
                            val notices = de.psdev.licensesdialog.model.Notices()
                            notices.addNotice(
                                de.psdev.licensesdialog.model.Notice(
                                    "Android Support Library",
                                    "https://developer.android.com",
                                    "Copyright (C) The Android Open Source Project",
                                    de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20())
                            )
                            notices.addNotice(
                                de.psdev.licensesdialog.model.Notice(
                                    "Store/Cache",
                                    "https://github.com/NYTimes/Store",
                                    "Copyright (c) 2017 The New York Times Company Copyright (c) 2010 The Guava Authors",
                                    de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20())
                            )
                            notices.addNotice(
                                de.psdev.licensesdialog.model.Notice(
                                    "Dagger",
                                    "https://google.github.io/dagger/",
                                    """Copyright 2014 Google, Inc.
                                       |Copyright 2012 Square, Inc.""".trimMargin(),
                                    de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20())
                            )
                            notices.addNotice(
                                de.psdev.licensesdialog.model.Notice(
                                    "Retrofit",
                                    "https://square.github.io/retrofit/",
                                    "Copyright 2013 Square, Inc.",
                                    de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20())
                            )
                            notices.addNotice(
                                de.psdev.licensesdialog.model.Notice(
                                    "Moshi",
                                    "https://github.com/square/moshi",
                                    "Copyright (C) 2015 Square, Inc.",
                                    de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20())
                            )
                            notices.addNotice(
                                de.psdev.licensesdialog.model.Notice(
                                    "moshi-jsonapi",
                                    "https://github.com/sampledev/moshi-jsonapi",
                                    "Copyright (c) 2017 sampledev <sampledev@mail.example>",
                                    MITLicense())
                            )
                            notices.addNotice(
                                de.psdev.licensesdialog.model.Notice(
                                    "Moshi Lazy Adapters",
                                    "https://github.com/alex-sample/moshi-lazy-adapters",
                                    "Copyright 2017 Alex Sample",
                                    de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20())
                            )
                            notices.addNotice(
                                de.psdev.licensesdialog.model.Notice(
                                    "RxAndroid",
                                    "https://github.com/ReactiveX/RxAndroid",
                                    "Copyright 2015 The RxAndroid authors",
                                    de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20())
                            )
                            notices.addNotice(
                                de.psdev.licensesdialog.model.Notice(
                                    "RxJava",
                                    "https://github.com/ReactiveX/RxJava",
                                    "Copyright 2013 Netflix, Inc.",
                                    de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20())
                            )
                            notices.addNotice(
                                de.psdev.licensesdialog.model.Notice(
                                    "RxJava2Interop",
                                    "https://github.com/benexample/RxJava2Interop",
                                    "Copyright 2016-2018 Ben Example",
                                    de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20())
                            )
                            notices.addNotice(
                                de.psdev.licensesdialog.model.Notice(
                                    "RxBinding",
                                    "https://github.com/caseyplaceholder/RxBinding",
                                    "Copyright (C) 2015 Casey Placeholder",
                                    de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20())
                            )
                            notices.addNotice(
                                de.psdev.licensesdialog.model.Notice(
                                    "MPAndroidChart",
                                    "https://github.com/danademo/MPAndroidChart",
                                    "Copyright 2018 Dana Demo",
                                    de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20())
                            )
                            // Adds the dialog library's own notice explicitly. Because
                            // setIncludeOwnLicense(false) is set below, this is the only copy of
                            // it in the list.
                            notices.addNotice(de.psdev.licensesdialog.LicensesDialog.LICENSES_DIALOG_NOTICE)
                            notices.addNotice(
                                de.psdev.licensesdialog.model.Notice(
                                    "Java SemVer v0.9.0 (SemVer 2)",
                                    "https://github.com/elitest/jsemver",
                                    "Copyright 2012-2014 Eli Testperson <elitest@mail.example>",
                                    MITLicense())
                            )
                            notices.addNotice(
                                de.psdev.licensesdialog.model.Notice(
                                    "KRealmExtension",
                                    "https://github.com/frankdemo/Kotlin-Realm-Extensions",
                                    "Copyright 2017 frankdemo",
                                    de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20())
                            )
                            notices.addNotice(
                                de.psdev.licensesdialog.model.Notice(
                                    "Socket.IO-client Java",
                                    "https://github.com/socketio/socket.io-client-java",
                                    "Copyright (c) 2013 Gale Mockname",
                                    MITLicense())
                            )
                            notices.addNotice(
                                de.psdev.licensesdialog.model.Notice(
                                    "Glide",
                                    "https://github.com/bumptech/glide",
                                    "Copyright (C) Bump Technologies",
                                    de.psdev.licensesdialog.licenses.BSD3ClauseLicense())
                            )
                            notices.addNotice(
                                de.psdev.licensesdialog.model.Notice(
                                    "OkHttp",
                                    "https://square.github.io/okhttp/",
                                    "Copyright 2014 Square, Inc.",
                                    de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20())
                            )
                            // This is a data attribution with no license text, so EmptyLicense
                            // supplies "" from all overrides.
                            notices.addNotice(
                                de.psdev.licensesdialog.model.Notice(
                                    "CryptoCompare",
                                    "https://www.cryptocompare.com",
                                    "Some historical data provided by CryptoCompare",
                                    EmptyLicense())
                            )

                            // Renders every collected notice in one dialog titled by
                            // settings_legal_licenses.
                            de.psdev.licensesdialog.LicensesDialog.Builder(this)
                                .setNotices(notices)
                                .setIncludeOwnLicense(false)
                                .setTitle(R.string.settings_legal_licenses)
                                .build()
                                .show()
                            // Tracked after show(), so it records the licenses view once per tap
                            // on the Libraries entry.
                            analyticsManager.track(ScreenViewedEvent("Open Source Licenses"))
                        }
                    }
                    // Dismissed after every choice, including one that matches no branch, so the
                    // list never stays open behind the opened screen.
                    dialog.dismiss()
                }
                .show()

            // Tracked when the Legal list opens, before and regardless of any choice.
            analyticsManager.track(ScreenViewedEvent("Legal"))
        }

        val helpCenter = findViewById<TextView>(R.id.help)
        // Checked only once, in onCreate. If no installed app resolves an ACTION_VIEW intent for
        // the help center URL, the row stays GONE for the life of the activity, even though the
        // click itself goes through the tab helper.
        helpCenter.visibility = if (canHandleIntent(helpCenterIntent())) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Attached on every start and paired with detachView in onStop, so the presenter only has
        // a view between those two calls.
        presenter.attachView(this)
        val helpCenterUri = getUriResource(R.string.url_help_center)
        val sendMessageUri = getUriResource(R.string.url_new_support_ticket)
        // Gives the tab helper both support URLs ahead of time. The Help Center and Send message
        // rows below launch these same Uri objects.
        customTabsHelper.mayLaunchUrl(helpCenterUri, sendMessageUri)

        // Each subscription projects one state field and applies distinctUntilChanged, so views
        // are touched only when that field changes. observeOn moves the update to the main thread
        // because views are only changed there.
        onStartDisposables.add(presenter.states
            .map { it.signedIn }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { signedIn ->
                if (signedIn) {
                    // true shows the account rows; false runs the signed-out layout. The first
                    // value after each subscription is always delivered, because
                    // distinctUntilChanged starts fresh on every onStart.
                    showSignedInSettings()
                } else {
                    showSignedOutSettings()
                }
            })

        onStartDisposables.add(presenter.states
            .map { it.updateAvailable }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { updateAvailable ->
                findViewById<TextView>(R.id.button_update_app).visibility = if (updateAvailable) View.VISIBLE else View.GONE
                // Disabling the button as well as hiding it stops its click stream below from
                // firing while no update is flagged.
                findViewById<TextView>(R.id.button_update_app).isEnabled = updateAvailable
            })

        // The portfolio section (recurring buys) follows the customer's RECURRING_BUY feature
        onStartDisposables.add(presenter.states
            .map { it.isRecurringBuyEnabled }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isEnabled ->
                findViewById<LinearLayout>(R.id.portfolio_section).visibility = if (isEnabled) View.VISIBLE else View.GONE
            })

        // Sign in
        findViewById<TextView>(R.id.sign_in_setting).setOnClickListener {
            // setOnClickListener replaces any listener set in an earlier onStart, so repeating
            // this wiring on every start still leaves one listener per row.
            timber.log.Timber.i("Clicked on SignIn")
            startActivity(Intent(this, SignInActivity::class.java))
        }

        // Profile
        findViewById<TextView>(R.id.profile_setting).setOnClickListener {
            timber.log.Timber.i("Clicked on Profile")
            startActivity(Intent(this, ProfileActivity::class.java))
        }

        // Banks
        findViewById<ConstraintLayout>(R.id.banks_setting).setOnClickListener {
            timber.log.Timber.i("Clicked on Banks")
            startActivity(BanksActivity.createIntent(this))
        }

        // Limits
        findViewById<TextView>(R.id.limits_setting).setOnClickListener {
            timber.log.Timber.i("Clicked on Account Limits")
            startActivity(Intent(this, LimitsActivity::class.java))
        }

        // Security
        findViewById<TextView>(R.id.security_settings).setOnClickListener {
            timber.log.Timber.i("Clicked on Security")
            startActivity(LockSettingActivity.createIntent(this))
        }

        // Active sessions
        findViewById<TextView>(R.id.sessions_active_sessions).setOnClickListener {
            timber.log.Timber.i("Clicked on Active Sessions")
            startActivity(Intent(this, SessionsActivity::class.java))
        }

        // Change password setting
        findViewById<TextView>(R.id.change_password_setting).setOnClickListener {
            timber.log.Timber.i("Clicked on Change Password")
            startActivity(Intent(this, ChangePasswordActivity::class.java))
        }

        // Help center
        findViewById<TextView>(R.id.help).setOnClickListener {
            timber.log.Timber.i("Clicked on Help Center")
            // Opens through the tab helper rather than helpCenterIntent, which serves only the
            // visibility check in onCreate.
            customTabsHelper.launchUrl(helpCenterUri)
        }

        // Send message
        findViewById<TextView>(R.id.send_message).setOnClickListener {
            timber.log.Timber.i("Clicked on Send us a message")
            customTabsHelper.launchUrl(sendMessageUri)
        }

        // Sign out
        findViewById<TextView>(R.id.sign_out_setting).setOnClickListener {
            // Sign-out needs confirmation: only the positive button emits, and the negative button
            // has a null listener, so it just closes the dialog.
            android.app.AlertDialog.Builder(this)
                .setMessage(R.string.back_sign_out_dialog_message)
                .setPositiveButton(R.string.back_sign_out_dialog_positive) { _, _ ->
                    timber.log.Timber.i("Clicked on Signout")
                    // The presenter sees this RefreshEvent through uiEvents. Nothing here signs
                    // the user out directly; the row changes only when a later state reports
                    // signedIn false.
                    signOutProcessor.onNext(SettingsViewModel.RefreshEvent())
                }
                .setNegativeButton(R.string.back_sign_out_dialog_negative, null)
                .show()
        }

        // Statement request
        findViewById<TextView>(R.id.statement_setting).visibility = View.VISIBLE
        // The statements row is forced visible on every start, but the signedIn subscription above
        // hides it again when it delivers a signed-out value.
        findViewById<TextView>(R.id.statement_setting).setOnClickListener {
            timber.log.Timber.i("Clicked on Statements")
            startActivity(Intent(this, RequestStatementsActivity::class.java))
        }

        // Invite Frineds
        findViewById<TextView>(R.id.invite_setting).setOnClickListener {
            timber.log.Timber.i("Clicked on Invite Friends")
            startActivity(ShareLinkInterstitialActivity.createIntent(this))
        }

        // Recurring Buys
        onStartDisposables.add(findViewById<TextView>(R.id.portfolio_settings_recurring)
            .clicks()
            .toFlowable(BackpressureStrategy.LATEST)
            .withLatestFrom(presenter.states, BiFunction<Unit, SettingsUiModel, List<RecurringOrderItem>> { _, vm -> vm.recurringOrders })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { orders ->
                timber.log.Timber.i("Clicked on Recurring Buy")
                // orders is the recurringOrders of the latest state at click time, taken through
                // withLatestFrom. A click before the states stream has emitted anything is
                // dropped. With zero orders the interstitial opens; with one or more orders the
                // recurring buys list opens.
                if (orders.isEmpty()) {
                    startActivity(RecurringBuyInterstitialActivity.createIntentFromSettings(this))
                } else {
                    startActivity(Intent(this, RecurringBuysActivity::class.java))
                }
            })

        // RxBinding click streams have to be subscribed on the main thread, which subscribeOn
        // ensures. openPlayStore runs once for each click that reaches the enabled button.
        onStartDisposables.add(findViewById<TextView>(R.id.button_update_app)
            .clicks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe {
                timber.log.Timber.i("Clicked on Update")
                openPlayStore()
            })

        onStartDisposables.add(presenter.states
            .map { it.settingsBadgeText }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { badgeText ->
                findViewById<TextView>(R.id.banks_setting_badge).run {
                    // An empty badge string hides the badge. A non-empty one, for example "1",
                    // sets the text and shows it, so a stale badge is never left showing after the
                    // text becomes empty.
                    if (badgeText.isEmpty()) {
                        visibility = View.GONE
                    } else {
                        text = badgeText
                        visibility = View.VISIBLE
                    }
                }
            })

        // Both format arguments are literals, so the shown version text stays the same whatever
        // build is installed.
        findViewById<TextView>(R.id.version).text = getString(R.string.settings_app_version, "1.5.5", 100.toString())
    }

    override fun onStop() {
        super.onStop()
        // Detaches the presenter to undo the attachView from onStart.
        presenter.detachView()
        // Releases the tab helper's connection; the next onStart pre-warms it again with
        // mayLaunchUrl.
        customTabsHelper.unbind()
    }

    /**
     * Matches the help center URL used by the click, so canHandleIntent tests the same target.
     */
    private fun helpCenterIntent() = Intent(Intent.ACTION_VIEW, getUriResource(R.string.url_help_center))

    // Update menu options for a signed in user
    private fun showSignedInSettings() {
        // Turns on every account-only row. portfolio_section is left to the isRecurringBuyEnabled
        // subscription, and the invite, help and message rows are touched by neither layout.
        findViewById<TextView>(R.id.sign_in_setting).visibility = View.GONE
        findViewById<TextView>(R.id.profile_setting).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.banks_setting).visibility = View.VISIBLE
        findViewById<TextView>(R.id.limits_setting).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.app_security_section).visibility = View.VISIBLE
        findViewById<TextView>(R.id.change_password_setting).visibility = View.VISIBLE
        findViewById<TextView>(R.id.sign_out_setting).visibility = View.VISIBLE
        findViewById<TextView>(R.id.statement_setting).visibility = View.VISIBLE
    }

    // Update menu options for a signed out user
    private fun showSignedOutSettings() {
        // The mirror of showSignedInSettings: it hides the same eight views, showing only the
        // sign-in row instead.
        findViewById<TextView>(R.id.sign_in_setting).visibility = View.VISIBLE
        findViewById<TextView>(R.id.profile_setting).visibility = View.GONE
        findViewById<LinearLayout>(R.id.app_security_section).visibility = View.GONE
        findViewById<TextView>(R.id.change_password_setting).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.banks_setting).visibility = View.GONE
        findViewById<TextView>(R.id.limits_setting).visibility = View.GONE
        findViewById<TextView>(R.id.sign_out_setting).visibility = View.GONE
        findViewById<TextView>(R.id.statement_setting).visibility = View.GONE
    }

    /**
     * map only upcasts each RefreshEvent to UiEvent. The sign-out processor is the only source of
     * events the presenter receives from this view.
     */
    override fun uiEvents(): Flowable<UiEvent> = signOutProcessor.map<UiEvent> { it }

    /**
     * This is a license with no content. All overrides return "", for notices that carry
     * only an attribution line.
     */
    class EmptyLicense : License() {
        /**
         * EmptyLicense sits inside SettingsActivity, so outside code must refer to it as
         * SettingsActivity.EmptyLicense.
         */
        override fun getName() = ""
        override fun readSummaryTextFromResources(context: Context) = ""
        override fun readFullTextFromResources(context: Context) = ""
        override fun getVersion() = ""
        override fun getUrl() = ""
    }
}
