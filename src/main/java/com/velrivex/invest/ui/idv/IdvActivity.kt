/*
 * Drives the identity verification screen. It turns presenter states into button, dialog and
 * navigation behavior, and sends device and SDK results back to the presenter as UI events. In
 * onStart, four subscriptions to presenter.states do separate jobs. One creates and initiates the
 * Netverify SDK once a supported state carries a session and a secret. One keeps the button in
 * step with support and readiness, one finishes on the first successful state, and one shows each
 * new error. Initiation results go into readyProcessor, which uiEvents turns into NetverifyReady
 * events next to a one-off NetverifySupported check. A click starts the scan only once camera
 * permission is held, and the scan reference returned in onActivityResult is submitted before the
 * screen finishes.
 */
package com.velrivex.invest.ui.idv

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.analytics.IdvStartedEvent
import com.velrivex.invest.domain.accounts.SetScanReferenceError
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.idv.IdvViewModel as IdvState
import com.jumio.core.enums.JumioDataCenter
import com.jumio.core.exceptions.MissingPermissionException
import com.jumio.nv.NetverifyInitiateCallback
import com.jumio.nv.NetverifySDK
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject
import kotlinx.android.synthetic.main.idv_activity.*

class IdvActivity : BaseActivity(), MviView<IdvState> {
  // Filled by inject in onCreate, attached to this view in onStart and detached in onStop.
  @Inject lateinit var presenter: IdvPresenter
  // Stays null until the first qualifying state builds it, and while it is null, startScan does
  // nothing.
  private var netverifySdk: NetverifySDK? = null
  // A single error dialog that is retitled for every error, and its OK button finishes the
  // activity, so any error that is shown ends the screen.
  private lateinit var dialog: AlertDialog
  // Being a PublishProcessor, it does not replay an initiation result emitted while nothing
  // subscribes to uiEvents.
  private val readyProcessor = PublishProcessor.create<Boolean>()
  // Being a BehaviorProcessor, it replays its latest reference to each new uiEvents subscriber.
  private val scanReferenceProcessor = BehaviorProcessor.create<String>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection has to happen here, before onStart reads presenter.
    val graph = IdvComponentImpl.builder()
        .appComponent(appComponent())
        .activityHolder(ActivityHolder(this))
        .module(IdvPresenterFactory())
        .build()
        .also { it.inject(this@IdvActivity) }
    this.graph = graph
    dialog = AlertDialog.Builder(this)
        .setPositiveButton(android.R.string.ok) { _, _ ->
          finish()
        }
        .create()
    setContentView(R.layout.idv_activity)
    toolbar.setNavigationOnClickListener {
      finish()
    }
    analyticsManager.track(IdvStartedEvent())
  }

  override fun onStart() {
    super.onStart()
    presenter.attachView(this)
    onStartDisposables.add(presenter.states
        .filter {
          // The netverifySdk == null check stops later states from replacing an SDK that already
          // exists, and the session and secret checks are what the !! below rely on.
          netverifySdk == null && it.isSupported && it.session != null && it.secret != null
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          val session = it.session!!
          val secret = it.secret!!
          val sdk = NetverifySDK.create(
              this@IdvActivity,
              "YOUR_NETVERIFY_API_TOKEN",
              secret,
              JumioDataCenter.US)
          sdk.setRequireVerification(true)
          sdk.setCallbackUrl("https://consumer-api.example/idv-callback")
          sdk.setRequireFaceMatch(true)
          sdk.setMerchantReportingCriteria("EXAMPLE")
          sdk.setMerchantScanReference(session.customerId)
          sdk.setPreselectedCountry("USA")
          sdk.setCustomTheme(R.style.CustomNetverifyTheme)
          // Initiation reports back asynchronously, and its success or error becomes true or false
          // in readyProcessor, which reaches the presenter as a NetverifyReady event.
          sdk.initiate(object : NetverifyInitiateCallback {
            override fun onNetverifyInitiateSuccess() {
              readyProcessor.onNext(true)
            }

            override fun onNetverifyInitiateError(
                errorCode: String,
                errorMessage: String,
                retryable: Boolean
            ) {
              readyProcessor.onNext(false)
            }
          })
          netverifySdk = sdk
        })

    onStartDisposables.add(presenter.states.observeOn(AndroidSchedulers.mainThread())
        .subscribe {
      // A supported but not-ready state disables the button until a ready state arrives, while an
      // unsupported state keeps it enabled only to explain the problem in a dialog.
      if (it.isSupported) {
        if (it.isReady) {
          button.isEnabled = true
          button.setOnClickListener {
            // Request code 128 must match the check in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
              ActivityCompat.requestPermissions(
                  this, arrayOf(Manifest.permission.CAMERA), 128)
            } else {
              startScan()
            }
          }
        } else {
          button.isEnabled = false
        }
      } else {
        button.isEnabled = true
        button.setOnClickListener {
          AlertDialog.Builder(this)
              .setTitle(R.string.idv_activity_error_title)
              .setMessage(R.string.idv_activity_error_message)
              .setNegativeButton(R.string.design_action_learn_more) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://support.example/hc/en-us/articles/360000209726")))
              }
              .setPositiveButton(R.string.design_action_ok, null)
              .show()
        }
      }
    })

    // take(1) means only the first successful state destroys the SDK and finishes the activity.
    onStartDisposables.add(presenter.states.filter(ReadyStateFilter).take(1)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
      netverifySdk?.destroy()
      netverifySdk = null
      finish()
    })

    // distinctUntilChanged compares the error values, so a repeated error is shown only once, but
    // a null in between lets it show again; states with errors A, A, null, A open the dialog
    // twice.
    onStartDisposables.add(presenter.states
        .distinctUntilChanged(ErrorMapper)
        .filter(ErrorPresentPredicate)
        .map(ErrorUnwrapper)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { error ->
          dialog.setTitle(error.title)
          dialog.setMessage(error.detail)
          dialog.show()
        })
  }

  @TargetApi(Build.VERSION_CODES.M)
  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<out String>,
      grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Only the camera request made by the button click is handled here.
    if (128 == requestCode) {
      if (grantResults.size >= 1 && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
        startScan()
      } else {
        // When the rationale is suppressed after a denial, the system will no longer prompt, so
        // the snackbar links to this app's settings page; after a plain denial nothing is shown
        // and the next click asks again.
        if (permissions.size > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
          // dont ask again
          Snackbar.make(button, R.string.idv_activity_permission_snackbar, Snackbar.LENGTH_LONG)
              .setAction(R.string.idv_activity_permission_settings, {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:com.velrivex.invest"))
                startActivity(intent)
              })
              .show()
        }
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Cancelled scans and results with no data are ignored, and the screen stays open.
    if (resultCode == Activity.RESULT_OK && data != null) {
      when (requestCode) {
        NetverifySDK.REQUEST_CODE -> {
          // When investService is null, nothing is submitted and the activity does not finish.
          investService?.let { service ->
            val scanReference = data.getStringExtra(NetverifySDK.EXTRA_SCAN_REFERENCE)
            service.submitIdvScan(scanReference)
            finish()
          }
        }
      }
    }
  }

  override fun onStop() {
    super.onStop()
    presenter.detachView()
    // Destroying the SDK only when finishing keeps it alive while its own scan screen covers this
    // activity, so its result can still reach onActivityResult.
    if (isFinishing) {
      netverifySdk?.destroy()
    }
  }

  override val screenName: String?
    get() = null

  override fun uiEvents(): Flowable<UiEvent> {
    // fromCallable runs the rooting and platform checks lazily, once for each subscription to
    // uiEvents.
    val support = Flowable.fromCallable {
      NetverifySupported(!NetverifySDK.isRooted(this@IdvActivity) &&
          NetverifySDK.isSupportedPlatform(this@IdvActivity))
    }
    val ready = readyProcessor.map(ReadyStateMapper)
    val scanReference = scanReferenceProcessor.map(ScanReferenceStateMapper)
    // merge passes on events from all three sources in whatever order they arrive.
    return Flowable.merge<UiEvent>(support, ready, scanReference)
  }

  data class NetverifySupported(val supported: Boolean) : UiEvent
  data class NetverifyReady(val ready: Boolean) : UiEvent
  data class NetverifyScanReference(val scanReference: String) : UiEvent

  private fun startScan() {
    try {
      // start can throw when camera permission is missing; the exception is only logged and no
      // scan begins.
      netverifySdk?.start()
    } catch (exception: MissingPermissionException) {
      exception.printStackTrace()
    }
  }

  private object ReadyStateFilter : Predicate<IdvState> {
    /**
     * Lets through only states marked success; this feeds the finishing subscription in onStart.
     */
    override fun test(it: IdvState) = it.success
  }

  companion object {
    fun createIntent(context: Context) = Intent(context, IdvActivity::class.java)
  }

  private object ReadyStateMapper : Function<Boolean, NetverifyReady> {
    override fun apply(it: Boolean) = NetverifyReady(it)
  }

  private object ScanReferenceStateMapper : Function<String, NetverifyScanReference> {
    override fun apply(it: String) = NetverifyScanReference(it)
  }

  // Gives distinctUntilChanged the error as its comparison key.
  private object ErrorMapper : Function<IdvState, SetScanReferenceError?> {
    override fun apply(vm: IdvState): SetScanReferenceError? {
      return vm.error
    }
  }

  private object ErrorPresentPredicate : Predicate<IdvState> {
    override fun test(it: IdvState) = it.error != null
  }

  private object ErrorUnwrapper : Function<IdvState, SetScanReferenceError> {
    override fun apply(it: IdvState): SetScanReferenceError {
      // The non-null cast depends on ErrorPresentPredicate having already dropped states without
      // an error.
      return it.error as SetScanReferenceError
    }
  }
}
