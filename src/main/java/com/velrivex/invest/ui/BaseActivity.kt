/*
 * A base activity for the app's screens that sets up dependency injection, blocks customers whose
 * access check fails, and ties Rx subscriptions to lifecycle stages through three composite
 * disposables, cleared in onPause, onStop and onDestroy to match subscriptions made in onResume,
 * onStart and onCreate. In onStart it turns Branch referral data into a view intent for
 * DeepLinkHandler, waits on the session stream to launch queued redirects once fully signed in,
 * and binds InvestService. In onResume it follows AppRouter routes and opens the matching screen.
 * Injection in onCreate has to run before any injected manager is used.
 */
package com.velrivex.invest.ui

import android.app.NotificationManager
import android.arch.lifecycle.ViewModelProviders
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.parseOrigin
import com.velrivex.invest.restartToMain
import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.component.DaggerAppComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.ScreenViewedEvent
import com.velrivex.invest.domain.analytics.UtmParameters
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.customers.AclEnabled
import com.velrivex.invest.domain.customers.CustomerAclGate
import com.velrivex.invest.domain.customers.ParcelableAction
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.PresenterStore
import com.velrivex.invest.ui.acl.AclActivity
import com.velrivex.invest.ui.blocker.BlockerActivity
import com.velrivex.invest.ui.error.BrowserMissingError
import com.velrivex.invest.ui.error.ErrorDialog
import com.velrivex.invest.ui.facebook.FacebookAuthActivity
import com.velrivex.invest.ui.lock.LockScreenActivity
import com.velrivex.invest.ui.maintenance.MaintenanceModeActivity
import com.velrivex.invest.ui.onboarding.OnboardingActivity
import com.facebook.AccessToken
import com.facebook.AccessTokenTracker
import com.facebook.CallbackManager
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject
import org.json.JSONObject

/**
 * Subclasses supply screenName and may override currentCustomer to have access checked before any
 * other setup.
 */
abstract class BaseActivity : AppCompatActivity() {
  /**
   * When set, these intents will be started when the SessionManager has become signed in;
   * after the first time this happens, the list will be clear.
   */
  companion object {
    /** List of intents to redirect after sign-in; will be cleared after being processed. */
    var redirectIntents = emptyList<Intent>()
  }

  /** Holds disposables that live for the lifecycle of this Activity; by default, to onDestroy. */
  protected val onCreateDisposables: CompositeDisposable by lazy { CompositeDisposable() }

  /** Holds disposables that live between this onStart and sub-classes onStop. */
  protected val onStartDisposables: CompositeDisposable by lazy { CompositeDisposable() }

  /** Holds disposables that live between this onResume and sub-classes onPause. */
  protected val onResumeDisposables: CompositeDisposable by lazy { CompositeDisposable() }

  /**
   * A single connection object is reused, so every bind in onStart is paired with an unbind of the
   * same object in onStop.
   */
  private val serviceConnection = InvestServiceConnection()

  protected var launchIntent: Intent? = null
  protected var investService: InvestService? = null

  protected lateinit var graph: ActivityGraph

  /**
   * Guards unbindService in onStop; set after binding and cleared when the service disconnects, in
   * which case onStop skips the unbind.
   */
  private var serviceBound = false
  /**
   * When null, onStart tracks no screen-view event.
   */
  abstract val screenName: String?
  open val currentCustomer: ParcelableAction? = null
  private lateinit var presenterStore: PresenterStore

  @Inject lateinit var sessionManager: SessionController
  @Inject lateinit var aclManager: CustomerAclGate
  @Inject lateinit var interruptionManager: AppRouter
  @Inject lateinit var analyticsManager: AnalyticsManager
  private lateinit var callbackManager: CallbackManager

  // Relays new Facebook access tokens to the Facebook sign-in activity
  private val accessTokenSubject = PublishProcessor.create<AccessToken>()

  private var accessTokenTracker: AccessTokenTracker? = null

  open val isAnalyticsEnabled = true

  open val isPushEnabled = true

  public data class SignInRedirectIntent(val requestCode: Int, val signInIntent: Intent)

  /** Started once the session is fully signed in, then cleared. */
  var pendingRedirect: Intent? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Fills the @Inject fields; sessionManager, aclManager, interruptionManager and
    // analyticsManager throw if read before this runs.
    DaggerAppComponent.builder()
        .setAppDependencies(appComponent())
        .setViewModule(ActivityHolder(this))
        .build()
        .injectActivity(this)

    // The store comes from ViewModelProviders, so it outlives configuration changes and presenters
    // fetched through getPresenter keep their state.
    presenterStore = ViewModelProviders.of(this).get(PresenterStore::class.java)

    // If access is anything but AclEnabled the customer is sent to AclActivity and this screen
    // finishes; the return skips the transition, Facebook setup and token subscription.
    currentCustomer?.let {
      val acl = aclManager.checkAccess(it)
      if (acl !is AclEnabled) {
        startActivity(AclActivity.createIntent(this, it, acl))
        finish()
        return
      }
    }

    // Disable screen transition in case of savedInstantState isn't null
    if (savedInstanceState == null) {
      // Only on a fresh start, so a recreated activity does not replay its enter animation.
      applyTransition(true)
    }

    callbackManager = CallbackManager.Factory.create()
    // Tokens from the tracker arrive through the processor and are delivered on the main thread
    // before starting FacebookAuthActivity; the subscription lasts until onDestroy.
    onCreateDisposables.add(accessTokenSubject
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ accessToken ->
          startActivity(FacebookAuthActivity.createIntent(this@BaseActivity, accessToken))
        }))
  }

  /**
   * forward=true picks the enter animation when the screen opens; false picks the exit animation
   * from finish(). The "AnimationExtra" value must be an Transition, or the cast
   * throws. An enter of 0 keeps the revealed screen still while this one slides out.
   */
  private fun applyTransition(forward: Boolean){
    if(intent.hasExtra("AnimationExtra")) {
      val type = intent.getSerializableExtra("AnimationExtra") as Transition
      when (forward) {
        true -> when (type) {
          Transition.PUSH -> overridePendingTransition(R.anim.slide_in_left, R.anim.hold)
          Transition.PULL -> overridePendingTransition(R.anim.slide_in_right, R.anim.hold)
          Transition.MODAL -> overridePendingTransition(R.anim.slide_in_up, R.anim.hold)
        }
        false -> when (type) {
          Transition.PUSH -> overridePendingTransition(0, R.anim.slide_out_right)
          Transition.PULL -> overridePendingTransition(0, R.anim.slide_out_left)
          Transition.MODAL -> overridePendingTransition(0, R.anim.slide_out_down)
        }
      }
    }
  }

  override fun onStart() {
    super.onStart()

    val branch = Branch.getInstance()
    branch.initSession(object : Branch.BranchReferralInitListener {
      override fun onInitFinished(referringParams: JSONObject?, error: BranchError?){
        // The SDK hands null parameters along with an error.
        if (error == null && referringParams != null) {
          timber.log.Timber.i("BRANCH SDK $referringParams")
          val deepLinkPath = referringParams.optString("\$deeplink_path")
          if (deepLinkPath.isNotEmpty()){
            // The flag is true when the path lacks a leading slash; for "portfolio" a slash is
            // inserted giving ".../portfolio", while "/portfolio" is appended unchanged.
            val hasSlash = '/' != deepLinkPath[0]
            val data = Uri.parse("https://app.example${if (hasSlash) "/" else ""}$deepLinkPath")
            val deepLinkIntent = Intent(Intent.ACTION_VIEW, data)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .setPackage("com.velrivex.invest")
            // UTM values are read from the built URI before navigation, so analytics holds them
            // when DeepLinkHandler runs.
            analyticsManager.setUtmParameters(UtmParameters(data))
            DeepLinkHandler.navigate(this@BaseActivity,
                deepLinkIntent, appComponent(),
                sessionManager.isFullySignedIn2(), analyticsManager,
                referringParams.optString("~id"),
                referringParams.optBoolean("~branchMatchGuaranteed"))
          }

        } else {
          timber.log.Timber.i("BRANCH SDK ${error?.message}")
        }
      }
    }, intent.data, this)

    // If the session is resumed, redirect if required.
    onStartDisposables.add(sessionManager.streamSessions()
        .distinctUntilChanged(Function<Session, Boolean> { session -> session.isFullySignedIn })
        .filter{ it.isFullySignedIn && !redirectIntents.isEmpty() }
        .take(1)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          // The list lives in the companion object and is shared by all activities, so clearing it
          // means only the first activity to see sign-in starts these intents.
          DeepLinkHandler.startIntents(this, redirectIntents)
          redirectIntents = emptyList()
        })

    // Same one-shot pattern as above, but for this activity's own pendingRedirect; the filter
    // guarantees it is non-null when the subscriber runs.
    onStartDisposables.add(sessionManager.streamSessions()
        .distinctUntilChanged(Function<Session, Boolean> { session -> session.isFullySignedIn })
        .filter{ it.isFullySignedIn && pendingRedirect != null }
        .take(1)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          startActivity(pendingRedirect!!)
          pendingRedirect = null
        })

    val serviceIntent = Intent(this, InvestService::class.java)
    // BIND_AUTO_CREATE creates the service if needed; investService is filled later,
    // asynchronously, by the connection callback.
    bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    serviceBound = true

    val name = screenName;
    if (name != null) {
      analyticsManager.track(ScreenViewedEvent(name))
    }

    // This call passes through the override below, which forwards the notification name to super;
    // a SecurityException is logged rather than crashing onStart.
    try {
      (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.cancelAll()
    } catch (ex: SecurityException) {
      timber.log.Timber.e(ex)
    }
  }

  /**
   * Subscriptions made here end in onPause, so routes are acted on only while the screen is in the
   * foreground.
   */
  override fun onResume() {
    super.onResume()

    // Open the screen that the current interruption asks for
    onResumeDisposables.add(interruptionManager.observeRoute()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { route ->
          when (route) {
            is MaintenanceRoute -> startActivity(MaintenanceModeActivity.createIntent(this))
            is AclDisabled -> startActivity(AclActivity.createIntent(this, route.acl.action, route.acl.reason))
            is AclPending -> startActivity(BlockerActivity.createIntent(this))
            is SecondSection -> restartToMain(launchIntent)
            is ThirdSection -> Intent(this, OnboardingActivity::class.java)
                .let { startActivity(it) }
            is com.velrivex.invest.ui.AclEnabled -> Intent(this, LockScreenActivity::class.java)
                .let { startActivity(it) }
            else -> {}
          }
        })

    // An analytics session is started on every resume, using the origin parsed from the launching
    // intent.
    analyticsManager.startSession(intent.parseOrigin())
  }

  override fun onPause() {
    super.onPause()

    // clear disposes current subscriptions but keeps the container usable for the next onResume.
    onResumeDisposables.clear()
  }

  override fun onStop() {
    super.onStop()

    onStartDisposables.clear()

    // Skips unbinding when the connection already reported a disconnect.
    if (serviceBound) {
      unbindService(serviceConnection)
      serviceBound = false
    }
  }

  override fun onDestroy() {
    super.onDestroy()

    onCreateDisposables.clear()
    // Stops the Facebook tracker; the token subscription is disposed by the clear above.
    stopFacebookTracker()
  }

  override fun finish() {
    super.finish()
    // The exit animation is applied after super.finish, as overridePendingTransition only takes
    // effect when called right after finish or startActivity.
    applyTransition(false)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Forwards results so Facebook SDK callbacks registered with callbackManager receive login
    // results.
    callbackManager.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * Every startActivity call in this class, including route and deep-link handling, goes through
   * this override.
   */
  override fun startActivity(intent: Intent) {
    // Opening a web link throws when no app can handle it; show an error dialog instead.
    if(Intent.ACTION_VIEW == intent.action && !TextUtils.isEmpty(intent.scheme)
        && "http" == intent.scheme || "https" == intent.scheme) {
      try {
        super.startActivity(intent)
      } catch(ex: Exception) {
        timber.log.Timber.e(ex)
        ErrorDialog.Builder(this, BrowserMissingError()).show()
      }
    } else {
      super.startActivity(intent)
    }
  }

  /**
   * Creates the Facebook access token tracker once; new access tokens are relayed to the
   * Facebook sign-in activity.
   */
  fun initFacebookTracker() {
    // Repeated calls are no-ops once a tracker exists.
    if (null != accessTokenTracker) {
      return
    }

    // Creating an AccessTokenTracker starts tracking; token changes to null are ignored so only
    // real tokens reach the processor.
    accessTokenTracker = object : AccessTokenTracker() {
      override fun onCurrentAccessTokenChanged(oldAccessToken: AccessToken?, currentAccessToken: AccessToken?) {
        if (null != currentAccessToken) {
          accessTokenSubject.onNext(currentAccessToken)
        }
      }
    }
  }

  fun stopFacebookTracker() {
    // Does nothing when initFacebookTracker was never called.
    accessTokenTracker?.stopTracking()
  }

  /**
   * Lets code holding this Context look up the activity graph by a private service name; reading
   * graph before it is assigned throws UninitializedPropertyAccessException.
   */
  override fun getSystemService(name: String?): Any? =
      when(name){
        "com.velrivex.invest.INJECTOR_ACTIVITY" -> graph
        else -> super.getSystemService(name)
      }

  /**
   * Returns the presenter stored under key, building it with default only when the store has none
   * yet.
   */
  fun getPresenter(key: String, default: () -> BasePresenter<*, *>): BasePresenter<*, *> =
      presenterStore.getOrCreate(key, default)

  /**
   * Inner so the callbacks can write the outer activity's serviceBound and investService.
   */
  inner class InvestServiceConnection : ServiceConnection {
    override fun onServiceDisconnected(name: ComponentName) {
      serviceBound = false
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
      serviceBound = true
      // The binder is cast to InvestService.LocalBinder, so a binder of another type throws
      // ClassCastException here.
      investService = (service as InvestService.LocalBinder).service
    }
  }
}
