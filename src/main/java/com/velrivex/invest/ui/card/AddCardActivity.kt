/*
 * Hosts the add-card screen: it builds its Dagger component, wires the card form view and follows
 * a reactive presenter whose state picks either the form or the confirmation page. A scan first
 * needs the camera permission. It then either restarts an existing BAM SDK instance or waits for a
 * presenter state that carries a netverify secret, and creates, configures and starts the SDK with
 * it. The scan result comes back through onActivityResult, which pushes the card number, expiry
 * and CVV into the form's autofill processor. The presenter is attached in onStart and detached in
 * onStop, and onStop also destroys the SDK, so each start begins without an instance.
 */
package com.velrivex.invest.ui.card

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.di.module.ActivityModule
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.card.addcard.AddCardView
import com.jumio.bam.BamCardInformation
import com.jumio.bam.BamSDK
import com.jumio.bam.enums.CreditCardType
import com.jumio.core.enums.JumioDataCenter
import com.jumio.core.exceptions.MissingPermissionException
import com.jumio.core.exceptions.PlatformNotSupportedException
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import kotlinx.android.synthetic.main.add_card_activity.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AddCardActivity : BaseActivity(), MviView<AddCardActivityViewModel> {
    companion object {
        /**
         * Matches the camera permission reply in onRequestPermissionsResult to the request made
         * from the scan button.
         */
        private const val PERMISSION_REQUEST_CAMERA = 999
    }

    /**
     * Set by injectActivity in onCreate, which runs before onStart reads it.
     */
    lateinit var presenter: AddCardPresenter

    /**
     * Each emission asks for a new SDK instance. PublishProcessor keeps nothing, so an emission
     * made while no subscription is active is dropped.
     */
    private val scanRequests: PublishProcessor<Any> = PublishProcessor.create<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection happens here, before setContentView, so the presenter exists by onStart.
        val component: AddCardActivityComponent = DaggerAddCardComponent.builder().componentModule(appComponent()).componentModule(ActivityModule(this)).cardModule(AddCardPresenterFactory(this)).build().apply { injectActivity(this@AddCardActivity) }

        // Kept as the activity's graph, and the component also declares injectView for
        // AddCardView.
        graph = component

        setContentView(R.layout.add_card_activity)
        toolbar.setToolbar(NavigationIcon.CLOSE, onNavigationClicked = { finish() })

        add_card.scanCardClickListener = object : AddCardView.ScanCardClickListener {
            override fun onScanCardClicked() {
                // the scanner needs the camera, so ask for it first when it is missing
                if (ActivityCompat.checkSelfPermission(this@AddCardActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    this@AddCardActivity.startScan()
                } else {
                    ActivityCompat.requestPermissions(this@AddCardActivity, arrayOf(Manifest.permission.CAMERA), PERMISSION_REQUEST_CAMERA)
                }
            }
        }
        // The keyboard is hidden only when a view has focus and the input service is available.
        onCreateDisposables.add(add_card.hideKeyboardProcessor.observeOn(AndroidSchedulers.mainThread()).subscribe({
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            val inputView = currentFocus
            if (inputView != null && imm != null) {
                imm.hideSoftInputFromWindow(inputView.windowToken, 0)
            }
        }))
    }

    override fun onStart() {
        super.onStart()

        // Paired with detachView in onStop, so the view is attached only between start and stop.
        presenter.attachView(this)

        // The confirmation replaces the form once the card is added.
        onStartDisposables.add(presenter.states.map { it.page }.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe {
            // distinctUntilChanged toggles visibility only when the page changes, not on every
            // card edit.
            add_card.visibility = if (it == CardScreen.ADD_CARD) View.VISIBLE else View.GONE
            card_added.visibility = if (it == CardScreen.CONFIRMATION) View.VISIBLE else View.GONE
        })

            // switchMap drops the previous state subscription on every new scan request, and only
            // the first state with a secret reaches the SDK, once a request.
            onStartDisposables.add(scanRequests.switchMap({presenter.states.filter({it.netverifySecret != null}).take(1)
            }).map({it.netverifySecret}).subscribe({
                try {
                    // Any failure in creating or starting the SDK is caught below and only logged.
                    bamSdk = BamSDK.create(this@AddCardActivity, "YOUR_JUMIO_API_TOKEN", it, JumioDataCenter.US)
                    bamSdk!!.apply {
                        setMerchantReportingCriteria("EXAMPLECO")
                        // Only Visa and Mastercard are accepted; the holder name is required,
                        // while expiry and CVV are optional.
                        setSupportedCreditCardTypes(arrayListOf(CreditCardType.VISA, CreditCardType.MASTER_CARD))
                        setCardHolderNameRequired(true)
                        setExpiryRequired(false)
                        setCvvRequired(false)
                        setVibrationEffectEnabled(true)
                        start()
                    }
                } catch (pne: PlatformNotSupportedException) {
                    // Clearing the instance makes the next startScan go through scanRequests and
                    // create a new one. The other catches keep any instance that was already
                    // created.
                    bamSdk = null
                    timber.log.Timber.e(pne)
                } catch (e: MissingPermissionException) {
                    timber.log.Timber.e(e)
                } catch (t: Exception) {
                    timber.log.Timber.e(t)
                }
        }))
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
        // Clearing the field means the first scan after a restart builds a new SDK with the
        // current secret.
        bamSdk?.destroy()
        bamSdk = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Runs only when the scan succeeded and its result carries data; otherwise nothing is
            // autofilled.
            BamSDK.REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) data?.apply {
                val creditCardInfo = getParcelableExtra<Parcelable>("com.jumio.bam.BamSDK.EXTRA_CARD_INFORMATION") as BamCardInformation
                val autoFillInfo = AddCardView.AutoFillCardInfo()
                // The SDK returns char arrays, which are turned into strings for the form.
                autoFillInfo.cardNumber = String(creditCardInfo.cardNumber)
                try {
                    val expiryYearStr = String(creditCardInfo.cardExpiryDateYear)
                    val expiryMonthStr = String(creditCardInfo.cardExpiryDateMonth)

                    val calendar = Calendar.getInstance(Locale.US).apply {
                        // Clearing drops the current day and time, so setting a short month cannot
                        // roll over into the next one.
                        clear()
                        set(Calendar.MONTH, Integer.parseInt(expiryMonthStr) - 1)
                        set(Calendar.YEAR, Integer.parseInt(expiryYearStr))
                    }
                    val sdf = SimpleDateFormat("MM/yy", Locale.US)
                    autoFillInfo.expiry = sdf.format(calendar.time)
                    autoFillInfo.cvv = String(creditCardInfo.cardCvvCode)
                } catch (nfe: NumberFormatException) {
                    timber.log.Timber.e(nfe)
                }
                add_card.cardNumberAutoFillProcessor.onNext(autoFillInfo)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first result is checked, because only the camera permission is requested.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                PERMISSION_REQUEST_CAMERA -> {
                    startScan()
                }
                else -> {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * An existing instance is restarted directly; otherwise a request goes out and waits for a
     * state with a secret.
     */
    fun startScan() {
        if (bamSdk != null) {
            try {
                bamSdk!!.start()
            } catch (e: MissingPermissionException) {
                timber.log.Timber.e(e)
            }
        } else {
            scanRequests.onNext(Any())
        }
    }

    /**
     * Every card edit becomes a CardChanged for the presenter's reducer, and the added card a
     * CardAdded.
     */
    override fun uiEvents(): Flowable<UiEvent> {
        return Flowable.merge(add_card.streamCard
                .map({ card -> CardChanged(card) }), add_card.streamCardAdded.map { CardAdded })
    }

    override val screenName: String get() {
        return ""
    }

    /**
     * Stays null until the scanRequests subscription creates an instance, and is reset on an
     * unsupported platform and in onStop.
     */
    var bamSdk: BamSDK? = null
}
