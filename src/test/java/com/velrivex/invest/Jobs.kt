/*
 * Every helper follows one pattern: act on a view or a Robolectric shadow, then call idle so the
 * main looper drains and background replies get time to land. Activities are never started by the
 * helpers on their own. next reads the intent that the previous activity recorded and builds that
 * activity from it. Customer setup runs through the app's own Rx effects. It then edits
 * StubServer.store while holding StubServer's monitor and waits until the app has received the
 * changed customer.
 */
package com.velrivex.invest

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Rect
import com.velrivex.design.view.KeypadView
import org.robolectric.shadows.ShadowDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.velrivex.invest.domain.customers.SignUpAction
import com.velrivex.invest.domain.model.StarterCollectionDialogDismissedAction
import com.velrivex.invest.domain.customers.SignUpIdle
import com.velrivex.invest.domain.customers.SignUpState
import com.velrivex.invest.domain.customers.SignUpSuccess
import com.velrivex.invest.ui.banks.plaid.LinkBankActivity
import com.velrivex.invest.ui.main.MainActivity
import com.velrivex.invest.ui.settings.SettingsActivity
import com.velrivex.stub.server.StubServer
import io.reactivex.Flowable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the job tests share: the app started as the launcher starts it, time for its threads and the
 * stand-in server to answer, the texts a screen shows, the screen a tap opened, and a customer signed
 * up through the app's own sign-up.
 */
object Jobs {

    /**
     * Each round drains the main looper and then sleeps 100 ms, so the default 20 rounds give
     * about two seconds.
     */
    fun idle(rounds: Int = 20) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Builds the activity from the same launcher intent the system would use, then gives it
        // time to load.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
    }

    /** The app opened from a link (a mail, a web page, a push), as the system starts it. */
    fun link(url: String): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get().also { idle() }

    /** The app started, Settings opened from its icon, and the screen its [row] opens. */
    fun <T : Activity> settingsRow(row: Int, type: Class<T>): T {
        val main = launch()
        main.findViewById<View>(R.id.settings_icon).performClick()
        val settings = next(main, SettingsActivity::class.java)
        // a person scrolls the row into sight, whole, before tapping it
        val view = settings.findViewById<View>(row).apply { requestRectangleOnScreen(Rect(0, 0, width, height), true) }
        val seen = Rect()
        // Fails with the visible part if the row is clipped. For a 48 px row with only 30 px on
        // screen, seen.height() is 30.
        check(view.getGlobalVisibleRect(seen) && seen.height() == view.height) { "the row is not wholly on screen: $seen of ${view.height}" }
        view.performClick()
        return next(settings, type)
    }

    /** Starts the activity that [from] started last, as the system would, and lets it load. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // nextStartedActivity removes the recorded intent, so each started screen can be taken
        // only once. The !! fails if nothing was started.
        val intent = shadowOf(from).nextStartedActivity!!
        check(intent.component!!.className == type.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** The row or button under [view] that shows [text] and takes the tap. */
    fun tappable(view: View, text: String): View =
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) }.firstOrNull { text in texts(it) } }
            ?.let { if (it is ViewGroup && !it.hasOnClickListeners()) tappable(it, text) else it } ?: view

    /** The key named [name] ("0".."9", "_delete") of [screen]'s keypad. */
    fun key(screen: Activity, name: String): View =
        screen.findViewById(screen.resources.getIdentifier("design_button$name", "id", screen.packageName))

    /** Types [digits] on [screen]'s amount keypad, taps its button and confirms the order sheet. */
    fun payOnKeypad(screen: Activity, digits: String) {
        // A short idle after each key keeps the taps in order. The longer waits let the amount and
        // then the order sheet load before the next tap.
        digits.forEach { key(screen, "$it").performClick(); idle(2) }
        idle(30)
        screen.findViewById<KeypadView>(R.id.keypadView).button.performClick()
        idle(30)
        // The confirm button belongs to the most recent dialog, not to the activity's layout.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_confirm).performClick()
    }

    /** The [type] screen that [from] started, past the screens the router opened before it. */
    fun <T : Activity> routedTo(from: Activity, type: Class<T>): T {
        // Drops intents for screens started before the wanted one. peek reads the head without
        // removing it, and the !! fails if the wanted screen was never started.
        while (shadowOf(from).peekNextStartedActivity()!!.component!!.className != type.name) shadowOf(from).nextStartedActivity
        return next(from, type)
    }

    /** Links a bank on the Plaid page that [from] opened for a result, and hands that result back to [from]. */
    fun linkBank(from: Activity, account: String) {
        // The intent is peeked, not removed, so next can still take it and receiveResult can
        // answer that same request.
        val linkIntent = shadowOf(from).peekNextStartedActivity()
        val link = next(from, LinkBankActivity::class.java)
        link.findViewById<View>(R.id.continue_button).performClick()
        val webView = link.findViewById<WebView>(R.id.webview_link_bank)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView,
                "plaidlink://connected?public_token=public-sandbox-$account&account_id=acct-$account&event_name=HANDOFF")
        idle()
        // Hands LinkBankActivity's result code back to from, with no data, as the system would
        // after it finishes.
        shadowOf(from).receiveResult(linkIntent, shadowOf(link).resultCode, null)
    }

    /** A device with a camera, which the person lets the app use. */
    fun allowCamera() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /** A customer signed up on an install whose starter collection offer was seen ([offerSeen]) and closed, as its sheet's close records it. */
    fun signUp(email: String = "ada@example.com", password: String = "Analytical-1843", offerSeen: Boolean = true): SignUpSuccess {
        val app = RuntimeEnvironment.getApplication()
        // Passes the dismiss action through the remote-config epic first, so the install records
        // the offer as closed before the customer exists.
        if (offerSeen) Flowable.just(StarterCollectionDialogDismissedAction).compose(app.appComponent().getRemoteConfigStore().starterCollectionEpic).blockingSubscribe()
        // Idle states are skipped. The first other state must be SignUpSuccess, or the cast
        // throws.
        return Flowable.just(SignUpAction(email, password, "Ada", "Lovelace", "US"))
            .compose<SignUpState>(app.appComponent().getCustomerUseCase().signUpEffect)
            .filter { it !is SignUpIdle }
            .blockingFirst() as SignUpSuccess
    }

    /**
     * A signed-up customer whose email and phone the stand-in holds as verified, as after
     * onboarding (the router sends others there from any screen), with [usd] dollars to spend;
     * the app holds the changed customer.
     */
    internal fun onboarded(email: String = "ada-${System.nanoTime()}@example.com", usd: String = "0", offerSeen: Boolean = true) =
        signUp(email, offerSeen = offerSeen).let { StubServer.store.customerByEmail(email)!! }.apply {
            // Holding StubServer's monitor keeps the three edits together for any server code that
            // synchronizes on it too.
            synchronized(StubServer) {
                emails.forEach { it.verified = true }
                phone = "+15555550100"
                // BigDecimal built from the string keeps its scale, so "25.50" stays 25.50.
                balances["USD"] = BigDecimal(usd)
            }
            // the app stores the customer from each answer as it lands: answers the stand-in gave
            // before the edit (its own first poll's) land first,
            val app = RuntimeEnvironment.getApplication() as AndroidApplication
            val calls = (app.circleApi.retrofit.callFactory() as OkHttpClient).dispatcher()
            // Only calls already running at this moment are waited on. Calls started later are
            // excluded, so the loop ends even while polling goes on.
            val before = calls.runningCalls().filter { it.request().url().host() == "api.example" }
            while (calls.runningCalls().any { it in before }) Thread.sleep(10)
            // then the app fetches the customer, as its poll would, until the router's copy is the changed one
            val customers = app.appComponent().getCustomerUseCase()
            // Polls every 100 ms until the stream shows both email and phone verified, then stops
            // the poll. The 30 s timeout turns a customer who never shows as verified into an
            // error.
            val fetches = customers.pollCustomer(100, TimeUnit.MILLISECONDS).subscribe()
            customers.streamCustomer().filter { it.isEmailVerified && it.isPhoneVerified }.timeout(30, TimeUnit.SECONDS).blockingFirst()
            fetches.dispose()
        }
}
