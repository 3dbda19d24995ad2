/*
 * Bound Android service that starts the app's background sync work when a client binds and keeps
 * it running until unbind. onCreate injects the lateinit collaborators through the app component,
 * so it must run before onBind. onBind subscribes to each collaborator's stream and collects the
 * subscriptions in one CompositeDisposable, which onUnbind disposes. The session stream moves the
 * web socket between its authenticated and unauthenticated modes. On API 25 and later, a throttled
 * valuation stream becomes up to four launcher shortcuts, each with a Glide-loaded icon drawn onto
 * a coloured circle, and clients reach submitIdvScan through LocalBinder.
 */
package com.velrivex.invest.ui

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.annotation.RequiresApi

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.velrivex.invest.appComponent
import com.velrivex.invest.R
import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.accounts.ScanReferenceProcessor
import com.velrivex.invest.domain.accounts.SetScanReferenceAction
import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.balance.BalanceStreams
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.chart.ChartManager
import com.velrivex.invest.domain.collections.CollectionRepository
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.customers.CustomerAclGate
import com.velrivex.invest.domain.customers.CustomerManager as CustomerEffects
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.portfolio.PortfolioRepository
import com.velrivex.invest.domain.portfolio2.PortfolioValuation
import com.velrivex.invest.domain.rates2.RateRepository
import com.velrivex.invest.domain.registration.DeviceRegistrar
import com.velrivex.invest.domain.remoteconfig.RemoteConfigUpdater
import com.velrivex.invest.domain.balances.LockScreenManager
import com.velrivex.invest.domain.stats.StatsSyncer
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.ui.main.MainActivity
import com.velrivex.invest.ui.markets.details.MarketDetailActivity
import com.velrivex.invest.ws.WebSocket
import com.google.firebase.iid.FirebaseInstanceId

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

import java.util.concurrent.TimeUnit
import kotlin.math.min

class InvestService : Service() {

    /**
     * Gives in-process clients direct access to this service instance, because the getter returns
     * the outer object itself.
     */
    inner class LocalBinder : Binder() {
        val service: InvestService
            get() = this@InvestService
    }

    private val binder = LocalBinder()
    /**
     * Holds every subscription started by onBind, showShortcuts and submitIdvScan, so disposing it
     * in onUnbind stops them all together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned by the injector called in onCreate; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var orderManager: OrderManager
    lateinit var collectionManager: CollectionRepository
    lateinit var webSocket: WebSocket
    lateinit var customerManager: CustomerEffects
    lateinit var remoteConfigManager: RemoteConfigUpdater
    lateinit var analyticsManager: AnalyticsManager
    lateinit var sessionManager: SessionController
    lateinit var portfolioManager: PortfolioRepository
    lateinit var idvManager: ScanReferenceProcessor
    lateinit var deviceManager: DeviceRegistrar
    lateinit var aclManager: CustomerAclGate
    lateinit var bankManager: BankEpics
    lateinit var rateManager: RateRepository
    lateinit var transactionManager: TransactionRepository
    lateinit var currencyManager: CurrencyRepository
    lateinit var balanceManager: BalanceStreams
    lateinit var appShortcutManager: PortfolioValuation
    lateinit var historicalManager: ChartManager
    lateinit var statsSyncManager: StatsSyncer
    lateinit var lockManager: LockScreenManager

    override fun onCreate() {
        super.onCreate()
        appComponent().injectInvestService(this)
    }

    override fun onBind(intent: Intent): IBinder? {
        // Each stream is subscribed without handlers, so only its side effects matter; the
        // returned Disposable goes into disposables so onUnbind can cancel it.
        disposables.add(aclManager.clearAttemptsOnSignOut().subscribe())
        disposables.add(bankManager.clearBankAccounts().subscribe())
        disposables.add(deviceManager.registerDevice().subscribe())
        // Unlike the streams around it, this call keeps its own subscription, which is why
        // onUnbind stops it with a separate dispose call.
        statsSyncManager.subscribeToStats()
        disposables.add(customerManager.handleSessionChanges().subscribe())
        disposables.add(remoteConfigManager.refresh().subscribe())
        disposables.add(currencyManager.syncCurrencies().subscribe())
        disposables.add(rateManager.streamRates().subscribe())
        disposables.add(balanceManager.refresh().subscribe())
        disposables.add(transactionManager.syncTransactions().subscribe())
        disposables.add(historicalManager.refreshBaseRates().subscribe())
        disposables.add(portfolioManager.syncPortfolio().subscribe())
        disposables.add(analyticsManager.observeSessionAndCustomer().subscribe())
        disposables.add(orderManager.syncRecurringOrders().subscribe())
        disposables.add(collectionManager.refresh().subscribe())

        // The token is null if Firebase has not produced one yet, and then nothing is saved here.
        FirebaseInstanceId.getInstance().token?.let {
            disposables.add(deviceManager.saveDeviceToken(it).subscribe())
        }

        // The web socket is only switched when the fully-signed-in state changes
        disposables.add(sessionManager.streamSessions()
            .distinctUntilChanged(Function<Session, Boolean> { session -> session.isFullySignedIn })
            .switchMap {
                // switchMap drops the previous socket stream whenever the signed-in flag flips;
                // for example, going from false to true unsubscribes the unauthenticated stream
                // before the authenticated one for this session starts.
                if (it.isFullySignedIn) webSocket.authenticated(it)
                else webSocket.unauthenticated()
            }
            .subscribe())

        // ShortcutInfo and ShortcutManager exist only from API 25 (N_MR1), which matches the
        // RequiresApi on showShortcuts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            showShortcuts()
        }

        return binder
    }

    override fun onUnbind(intent: Intent): Boolean {
        // Both calls stop work started in onBind: the stats syncer holds its own subscription, and
        // everything else lives in disposables.
        statsSyncManager.dispose()
        disposables.dispose()
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Locks the app when the service is torn down, but only if the user has a lock enabled.
        if (lockManager.isLockEnabled()) {
            lockManager.lock()
        }
    }

    /**
     * Wraps one scan reference in a single-item stream of SetScanReferenceAction and runs it
     * through the processor's transformer; the subscription is tracked in disposables, so
     * unbinding cancels it.
     */
    fun submitIdvScan(scanReference: String) {
        val references: Flowable<SetScanReferenceAction> = Flowable
            .just(scanReference)
            .map { SetScanReferenceAction(it) }
        disposables.add(references
            .compose(idvManager.setScanReferenceTransformer)
            .subscribe()
        )
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun showShortcuts() {
        // throttleFirst passes the first valuation list and then ignores further ones for a
        // minute, so shortcuts are rebuilt at most once a minute; switchMap abandons an unfinished
        // rebuild when a newer list arrives.
        disposables.add(
            appShortcutManager.getValuations()
                .throttleFirst(1, TimeUnit.MINUTES)
                .switchMap { currencies ->
                    // At most four shortcuts, one per currency with a display code
                    Flowable.fromIterable(currencies)
                        .filter(Predicate<Currency2> { it.displayCode.isNotBlank() })
                        .take(4)
                        .flatMapSingle {
                            // flatMapSingle loads the icons concurrently, so the list that toList
                            // emits after all of them finish may not follow the currency order.
                            loadCurrencyIcon(it)
                                .map { icon ->
                                    ShortcutInfo
                                        .Builder(applicationContext, it.code)
                                        .apply {
                                            // The currency code passed to the builder above is the
                                            // shortcut ID; the display code and name become the
                                            // short and long labels.
                                            setShortLabel(it.displayCode)
                                            setLongLabel(it.name)
                                            val context = applicationContext
                                            // The two intents form a back stack: launching the
                                            // shortcut opens MainActivity on a cleared task, with
                                            // the market detail screen for this currency on top.
                                            setIntents(
                                                arrayOf(
                                                    MainActivity.createIntent(context)
                                                        .setAction(Intent.ACTION_VIEW)
                                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK),
                                                    MarketDetailActivity.createShortcutIntent(context, it.code)
                                                        .setAction(Intent.ACTION_VIEW)
                                                )
                                            )
                                            // A failed icon load yields an empty Optional, so that
                                            // shortcut simply has no icon and the rest of the list
                                            // still builds.
                                            if (icon.isPresent) setIcon(icon.orThrow)
                                        }
                                        .build()
                                }
                        }
                        .toList()
                        .toFlowable()
                }
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer<List<ShortcutInfo>> {
                    // Replaces all dynamic shortcuts with the new list; if the system service is
                    // unavailable, nothing happens.
                    val shortcuts = getSystemService(ShortcutManager::class.java)
                    shortcuts?.setDynamicShortcuts(it)
                })
        )
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun loadCurrencyIcon(currency: Currency2): Single<Optional<Icon>> {
        // Bridges Glide's callbacks into a Single that always succeeds: a loaded bitmap yields a
        // circled Icon and a failure yields an empty Optional, so one bad image never errors the
        // shortcut stream. Glide's into is called on the main thread because of the subscribeOn
        // below.
        return Single.create<Optional<Icon>> { iconEmitter ->
            Glide.with(applicationContext)
                .asBitmap()
                .load(currency)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val icon = Icon.createWithBitmap(createCircleIcon(applicationContext, currency, resource))
                        iconEmitter.onSuccess(Optional(icon))
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        iconEmitter.onSuccess(Optional(null))
                        Timber.d("Failed loading currency icon: ${currency.code}")
                    }
                })
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Draws a filled circle in the currency's colour whose radius is half the smaller side, then
     * the source bitmap inset by the padding_8 margin and tinted white. For a 96×64 bitmap the
     * radius is 32 and the circle is centred at (48, 32). SRC_IN keeps the source's alpha shape
     * but replaces its colours with white.
     */
    fun createCircleIcon(context: Context, currency: Currency2, oldBitmap: Bitmap): Bitmap {
        val width = oldBitmap.width
        val height = oldBitmap.height
        val radius = min(width / 2, height / 2)
        val bitmap = Bitmap.createBitmap(width, height, oldBitmap.config)
        val canvas = Canvas(bitmap)

        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = currency.colorReal
        canvas.drawCircle(width.toFloat() / 2, height.toFloat() / 2, radius.toFloat(), paint) //Draw a circle

        val margin = context.resources.getDimensionPixelSize(R.dimen.padding_8)
        val destRect = Rect(margin, margin, bitmap.width - margin, bitmap.height - margin)
        paint.colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(oldBitmap, Rect(0, 0, oldBitmap.width, oldBitmap.height), destRect, paint) //Draw quote icon

        return bitmap
    }
}
