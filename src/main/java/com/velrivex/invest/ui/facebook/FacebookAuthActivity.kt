/*
 * Runs the Facebook sign-in step, including a six-character MFA token entry. onCreate builds a
 * Dagger component around the access token passed in the intent, injects the presenter and wires
 * the token input and close button. onStart attaches this view to the presenter and subscribes to
 * its state stream to switch between the spinner and the token input, show errors, and finish on
 * sign-in, cancel or error dismissal. onStop detaches the presenter again. uiEvents merges
 * fallback-button clicks, token text changes and close/back presses into the one event stream the
 * presenter consumes.
 */
package com.velrivex.invest.ui.facebook

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.auth2.SignInError
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.restartToMain
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.signin.SignInActivity
import com.velrivex.invest.vibrate
import com.facebook.AccessToken
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject
import com.velrivex.invest.ui.facebook.FacebookAuthViewModel as FacebookAuthState

class FacebookAuthActivity : BaseActivity(), MviView<FacebookAuthState> {

    @Inject
    lateinit var presenter: FacebookAuthPresenter

    /**
     * Carries close-button and back-press taps into uiEvents. A PublishProcessor only delivers to
     * current subscribers, so taps made before uiEvents is subscribed are dropped.
     */
    private val eventProcessor: PublishProcessor<Any> = PublishProcessor.create()

    // Spreads the typed token over the six single-character boxes
    private val mfaTextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Writes the character at each index 0..5, or a space past the end, into the matching box.
        // For example, "12" gives "1", "2" and then four blanks, and characters after the sixth
        // are never shown.
        override fun onTextChanged(receivedText: CharSequence?, start: Int, before: Int, count: Int) {
            receivedText?.let {
                (0..5).forEach {

                    val text = if(it in 0..receivedText.lastIndex) {
                        receivedText[it]
                    }else {
                        ' '
                    }

                    val mfaTextView: TextView

                    when (it) {
                        0 -> {
                            mfaTextView = findViewById(R.id.mfa_token_1)
                        }
                        1 -> {
                            mfaTextView = findViewById(R.id.mfa_token_2)
                        }
                        2 -> {
                            mfaTextView = findViewById(R.id.mfa_token_3)
                        }
                        3 -> {
                            mfaTextView = findViewById(R.id.mfa_token_4)
                        }
                        4 -> {
                            mfaTextView = findViewById(R.id.mfa_token_5)
                        }
                        5 -> {
                            mfaTextView = findViewById(R.id.mfa_token_6)
                        }
                        else -> {
                            // Unreachable because the range is 0..5, but it lets every branch
                            // assign the val.
                            throw IllegalStateException()
                        }
                    }

                    mfaTextView.text = text.toString()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra key must match the one used in createIntent.
        val accessToken = intent.getParcelableExtra<AccessToken>("accessToken")
        // The component is built and injected before setContentView, so the lateinit presenter is
        // set before onStart uses it.
        FacebookComponentImpl
                .builder()
                .setAppComponent(appComponent())
                .setAppModule(ActivityHolder(this))
                .setFacebookModule(FacebookAuthPresenterProvider(accessToken))
                .build()
                .also {
                    // Fills the presenter; without this, onStart would throw on the uninitialised
                    // lateinit.
                    it.inject(this)
                    // graph must be set with the built component.
                    graph = it
                }
        setContentView(R.layout.facebook_auth_activity)
        findViewById<EditText>(R.id.editText)
                .addTextChangedListener(mfaTextWatcher)

        // Close taps go through eventProcessor, which uiEvents turns into FallbackClicked.
        findViewById<ImageView>(R.id.close)
                .setOnClickListener { eventProcessor.onNext(Any()) }
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)

        // Views change only when the (signInProgress, mfaRequired) pair changes, and progress
        // takes priority. (true, any) shows just the spinner, (false, true) shows the token input,
        // and (false, false) leaves the views as they were.
        onStartDisposables.add(presenter
                .states
                .map { Pair(it.signInProgress, it.session.mfaRequired) }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { mfaPair ->
                    if (mfaPair.first) {
                        findViewById<ProgressBar>(R.id.progressBar)
                                .visibility = View.VISIBLE

                        findViewById<ImageView>(R.id.imageView)
                                .visibility = View.INVISIBLE

                        findViewById<LinearLayout>(R.id.mfa_tokens)
                                .visibility = View.INVISIBLE

                        findViewById<Button>(R.id.space)
                                .visibility = View.INVISIBLE

                        findViewById<EditText>(R.id.editText)
                                .visibility = View.INVISIBLE

                        findViewById<ImageView>(R.id.close)
                                .visibility = View.INVISIBLE
                    } else if (mfaPair.second) {

                        findViewById<ProgressBar>(R.id.progressBar)
                                .visibility = View.INVISIBLE

                        findViewById<ImageView>(R.id.imageView)
                                .visibility = View.VISIBLE

                        findViewById<LinearLayout>(R.id.mfa_tokens)
                                .visibility = View.VISIBLE

                        // The fallback button is hidden here, and the shouldFallbackToSms
                        // subscription below shows it again separately.
                        findViewById<Button>(R.id.space)
                                .visibility = View.INVISIBLE

                        findViewById<EditText>(R.id.editText)
                                .visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.close)
                                .visibility = View.VISIBLE

                    }
                })

        // Because of take(1), only the first sign-in error opens a dialog, and dismissing it
        // always finishes the screen.
        onStartDisposables.add(presenter.states
                .filter { it.signInError != null }
                .map { it.signInError as SignInError }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { signInError ->

                    AlertDialog.Builder(this)
                            .setTitle(signInError.title)
                            .setMessage(signInError.message)
                            .setPositiveButton(R.string.design_action_ok, null)
                            .setOnDismissListener {
                                val matchingEmail = signInError.matchingEmail
                                if (matchingEmail != null) {
                                    // On dismiss, opens the email sign-in with the matching email
                                    // and the Facebook token, if there is one, before this screen
                                    // finishes.
                                    val intent = SignInActivity.createIntent(this, matchingEmail, facebookAccessToken = AccessToken.getCurrentAccessToken())
                                    startActivity(intent)
                                }
                                // This runs after startActivity, so the screen is closed whether
                                // or not email sign-in was opened.
                                finish()
                            }
                            .show()
                })

        // Closes the screen the first time the state reports full sign-in.
        onStartDisposables.add(presenter.states
                .filter { it.isFullySignedIn }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    finish()
                })

        // The fallback button is visible only when SMS fallback is allowed, nothing is loading and
        // MFA is required. For example, (true, false, true) shows it, and any other mix hides it.
        onStartDisposables.add(presenter
                .states
                .map { it.shouldFallbackToSms && !it.signInProgress && it.session.mfaRequired }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { needsMfa ->
                    val spaceButton = findViewById<Button>(R.id.space)
                    spaceButton.visibility = if (needsMfa) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                })

        // Errors are de-duplicated against the previous state's error, including null. So A, A
        // shows once, but A, null, A shows twice, because the null resets the comparison before it
        // is filtered out.
        onStartDisposables.add(presenter
                .states
                .distinctUntilChanged { vm: FacebookAuthState -> vm.error }
                .filter { it.error != null }
                .map { it.error!! }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { mfaError ->
                    if (mfaError.status == 1) {
                        restartToMain(null)
                    } else {
                        // Errors other than "invalid" also get a dialog. Both branches wobble the
                        // token row, vibrate and clear the input, which blanks all six boxes
                        // through the watcher and emits an empty MfaTokenChanged.
                        if (mfaError.errorType != "invalid") {
                            AlertDialog.Builder(this)
                                    .setTitle(mfaError.title)
                                    .setMessage(mfaError.detail)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .create()
                                    .show()
                            findViewById<LinearLayout>(R.id.mfa_tokens)
                                    .startAnimation(AnimationUtils.loadAnimation(this, R.anim.design_wobble))

                            vibrate()
                            findViewById<EditText>(R.id.editText)
                                    .setText("")

                        } else {
                            findViewById<LinearLayout>(R.id.mfa_tokens)
                                    .startAnimation(AnimationUtils.loadAnimation(this, R.anim.design_wobble))

                            vibrate()
                            findViewById<EditText>(R.id.editText)
                                    .setText("")
                        }
                    }
                })

        onStartDisposables.add(presenter.states
                .filter { it.isFullySignedIn }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    finish()
                })

        // Closes the screen once the state reports cancellation.
        onStartDisposables.add(presenter.states
                .filter { it.isCanceled }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { finish() })
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    /**
     * Analytics are off for this screen and no screen name is reported.
     */
    override val isAnalyticsEnabled = false

    override val screenName: String? = null

    /**
     * Does not call super. Back is sent as the same event as the close button, so the screen
     * closes only through the state-driven finish paths above.
     */
    override fun onBackPressed() {
        eventProcessor.onNext(Any())
    }

    /**
     * textChanges emits the current text as soon as it is subscribed, so the presenter receives an
     * initial MfaTokenChanged.
     */
    override fun uiEvents(): Flowable<UiEvent> {

        val fallbackClicked = findViewById<Button>(R.id.space)
                .clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .map { SessionRequested() }


        val mfaToken = findViewById<EditText>(R.id.editText)
                .textChanges()
                .toFlowable(BackpressureStrategy.LATEST)
                .map { MfaTokenChanged(it.toString()) }

        // Close and back presses both become FallbackClicked.
        val cancel = eventProcessor
                .map { FallbackClicked() }

        // Interleaves the three sources into the single stream the presenter reads.
        return Flowable.merge(fallbackClicked, mfaToken, cancel)
    }

    companion object {
        /**
         * Puts the token under the key that onCreate reads back.
         */
        fun createIntent(context: Context, accessToken: AccessToken): Intent {
            return Intent(context, FacebookAuthActivity::class.java)
                    .putExtra("accessToken", accessToken)
        }
    }
}
