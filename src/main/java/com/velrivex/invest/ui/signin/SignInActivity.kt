/*
 * Hosts the sign-in screen as an MVI view: user input becomes UiEvent objects merged in uiEvents,
 * and SignInViewModel answers with a stream of SignInUiModel states. onCreate builds the
 * dependency graph, injects the presenter and creates both dialogs. onStart attaches the view and
 * subscribes to presenter.states many times, and each subscription maps one part of the state
 * through the small mapper and filter objects, suppresses repeats and applies the result on the
 * main thread. Dialog dismissals and sign-out choices reach the presenter through three
 * PublishProcessors merged with the widget streams. onResume adds a one-shot clipboard check that
 * fills in a six-digit MFA code, and onStop detaches the view, disposing the presenter only when
 * the activity is finishing.
 */
package com.velrivex.invest.ui.signin

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.models.MfaMechanism
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.restartToMain
import com.velrivex.invest.setToolbar
import com.velrivex.invest.startProgress
import com.velrivex.invest.stopProgress
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.password.forgot.ForgotPasswordActivity
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.sign_in_activity.*

class SignInActivity : BaseActivity(), MviView<SignInUiModel> {

  // Intent extra keys; createIntent writes each one only when its argument is non-null, and the
  // lazy properties below read them back.
  companion object {
    private const val EXTRA_EMAIL = "email"
    private const val EXTRA_MFA_BYPASS_TOKEN = "mfaBypassToken"
    private const val EXTRA_FACEBOOK_ACCESS_TOKEN = "facebookAccessToken"
    private const val EXTRA_REDIRECT = "redirect"
    fun createIntent(
        context: Context,
        email: String? = null,
        mfaBypassToken: String? = null,
        facebookAccessToken: AccessToken? = null
    ) = Intent(context, SignInActivity::class.java).apply {
      // An extra that was never written reads back as null, so AttemptSignIn then carries null for
      // that token.
      if (email != null) putExtra(EXTRA_EMAIL, email)
      if (mfaBypassToken != null) putExtra(EXTRA_MFA_BYPASS_TOKEN, mfaBypassToken)
      if (facebookAccessToken != null) putExtra(EXTRA_FACEBOOK_ACCESS_TOKEN, facebookAccessToken)
    }

    /**
     * Starts the screen with a redirect extra, holding "default" unless another value is passed.
     */
    fun createRedirectIntent(context: Context, value: String = "default") =
        Intent(context, SignInActivity::class.java)
            .putExtra(EXTRA_REDIRECT, value)
  }

  // Read lazily on first access, which happens when a sign-in click builds AttemptSignIn; the
  // intent itself is null-checked with ?.
  private val mfaBypassToken by lazy { intent?.getStringExtra(EXTRA_MFA_BYPASS_TOKEN) }
  private val facebookAccessToken by
      lazy { intent?.getParcelableExtra<AccessToken>(EXTRA_FACEBOOK_ACCESS_TOKEN) }

  // Filled by inject in onCreate, so it must not be used before onCreate has built the component.
  @Inject lateinit var presenter: SignInViewModel

  private var loading = false

  override val isAnalyticsEnabled get() = loading

  override val screenName = "Login"

  private lateinit var dialog: AlertDialog

  private lateinit var signOutDialog: AlertDialog

  // Nullable because the service lookup is cast to a nullable type; every later use goes through
  // ?.
  private var clipboardManager: ClipboardManager? = null

  // Emitted on every sign-in button click with the field texts at that moment and any bypass or
  // Facebook token from the launching intent.
  data class AttemptSignIn(
      val username: String,
      val password: String,
      val mfaBypassToken: String?,
      val facebookAccessToken: AccessToken?
  ) : UiEvent

  data class UsernameChanged(val username: String) : UiEvent

  data class PasswordChanged(val password: String) : UiEvent

  // A class rather than an object, so each dismissal emits a new instance.
  class DismissedDialog : UiEvent

  object SignOutPositive : UiEvent

  object SignOutDismissed : UiEvent

  // Bridges dialog callbacks into uiEvents; a PublishProcessor drops items emitted while nothing
  // is subscribed.
  private val dismissSubject = PublishProcessor.create<DismissedDialog>()

  private val signOutPositiveSubject = PublishProcessor.create<SignOutPositive>()

  private val signOutDismissSubject = PublishProcessor.create<SignOutDismissed>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.sign_in_activity)

    clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

    val d = SignInComponent.builder()
        .appComponent(appComponent())
        .activityHolder(ActivityHolder(this))
        .signInModule(SignInPresenterFactory())
        .build()
        .apply { inject(this@SignInActivity) }
    // Stores the built component in graph, after inject has already filled presenter.
    graph = d

    dialog = AlertDialog.Builder(this)
        .setOnDismissListener {
          // Fires on any dismissal of the error dialog, including a press on OK.
          dismissSubject.onNext(DismissedDialog())
        }
        .setPositiveButton(android.R.string.ok, null)
        .create()

    // Non-cancelable, so only its buttons close it; a positive press emits SignOutPositive, and
    // the dismissal that follows also emits SignOutDismissed, in that order.
    signOutDialog = AlertDialog.Builder(this)
        .setMessage(R.string.back_sign_out_dialog_message)
        .setPositiveButton(R.string.back_sign_out_dialog_positive, { dialog, button ->
          signOutPositiveSubject.onNext(SignOutPositive)
        })
        .setNegativeButton(R.string.back_sign_out_dialog_negative, null)
        .setOnDismissListener {
          signOutDismissSubject.onNext(SignOutDismissed)
        }
        .setCancelable(false)
        .create()

    toolbar.setToolbar(
        NavigationIcon.CLOSE,
        getString(R.string.design_action_sign_in), onNavigationClicked = { finish() }
    )

    forgotPassword.setOnClickListener {
      startActivity(ForgotPasswordActivity.intent(this))
    }

    // An email passed through createIntent pre-fills the username and moves focus to the password
    // field.
    intent.getStringExtra(EXTRA_EMAIL)?.let {
      username.setText(it)
      password.requestFocus()
    }

    // Facebook
    val facebookIcon = ContextCompat.getDrawable(this, R.drawable.facebook_icon)
    // Tints the Facebook icon and sets it at the start of the button; this is skipped when the
    // drawable cannot be loaded.
    facebookIcon?.apply {
      setTint(ContextCompat.getColor(this@SignInActivity, R.color.com_facebook_blue))
      button_facebook
          .setCompoundDrawablesWithIntrinsicBounds(facebookIcon, null, null, null)
    }

    button_facebook.apply {
      setOnClickListener {
        initFacebookTracker()
        // Starts a Facebook login that asks for read permissions on the public profile, email and
        // friends.
        LoginManager.getInstance()
            .logInWithReadPermissions(
                this@SignInActivity,
                listOf(
                    "public_profile",
                    "email",
                    "user_friends"
                )
            )
      }
      visibility = View.VISIBLE
    }
  }

  override fun onStart() {
    super.onStart()

    presenter.attachView(this)

    // The keyboard's Go action clicks the sign-in button only while it is enabled, and then
    // consumes the action; any other action, or a disabled button, returns false so default
    // handling runs.
    password.setOnEditorActionListener({ textView, actionId, keyEvent ->
      return@setOnEditorActionListener when (actionId) {
        EditorInfo.IME_ACTION_GO -> {
          button.let {
            if (it.isEnabled) {
              it.performClick()
              return@setOnEditorActionListener true
            }
          }
          return@setOnEditorActionListener false
        }
        else -> false
      }
    })

    // Enable/disable fields
    onStartDisposables.add(presenter.states
        .map(IsEnabledMapper)
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { isEnabled ->
          if (isEnabled) enableFields() else disableFields()
        })

    // The button follows isSignInReady, and distinctUntilChanged skips values equal to the
    // previous one.
    onStartDisposables.add(presenter.states
        .map(ButtonEnabledMapper)
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(button::setEnabled))

    // SMS shows its instructions and the action, TOTP shows TOTP instructions and hides the
    // action, and null or any other mechanism clears the instructions.
    onStartDisposables.add(presenter.states
        .map(MfaMechanismMapper)
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { mechanism ->
          when (mechanism) {
            MfaMechanism.SMS -> {
              mfaview.setInstructions(getString(R.string.mfa_instructions))
              mfaview.showAction()
            }
            MfaMechanism.TOTP -> {
              mfaview.setInstructions(
                  getString(R.string.mfa_instructions_totp))
              mfaview.hideAction()
            }
            else -> mfaview.setInstructions("")
          }
        })

    // distinctUntilChanged runs before the filter, so the action is hidden only on the change to
    // true and not again for later states that stay true.
    onStartDisposables.add(presenter.states
        .map(MfaRequestMapper)
        .distinctUntilChanged()
        .filter(MfaCodeSentFilter)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          mfaview.hideAction()
        })

    // distinct, unlike distinctUntilChanged, lets each boolean through at most once per
    // subscription, so finishing with RESULT_OK and the launching intent happens at most once.
    onStartDisposables.add(presenter.states
        .map(SignInPendingMapper)
        .distinct()
        .filter(SignInSuccessFilter)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          setResult(Activity.RESULT_OK, intent)
          finish()
        })
    // The key is the error itself, so a dialog appears each time the error changes to a new
    // non-null value, and a repeated equal error shows nothing.
    onStartDisposables.add(presenter.states
        .distinctUntilChanged(SignInErrorExtractor)
        .filter(SignInErrorPresentFilter)
        .map(SignInErrorSelector)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { error ->
          val (heading, bodyText) = error
          // The same dialog is reused, so its title and message are overwritten on every error.
          dialog.setTitle(heading)
          dialog.setMessage(bodyText)
          dialog.show()
        })

    // MFA
    onStartDisposables.add(presenter.states
        .map(MfaVisibilityMapper)
        .distinctUntilChanged()
        .filter(ClipboardFilter)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          // Replaces the clipboard with an empty clip when MFA appears, so the onResume check
          // finds no code until a new one is copied; then it resets and shows the MFA view.
          clipboardManager?.primaryClip = ClipData.newPlainText("", "")
          mfaview.reset()
          mfaview.visibility = View.VISIBLE
        })
    // Keyed on the MFA error; status 1 restarts to the main screen, while any other status resets
    // the MFA input and shows the error detail.
    onStartDisposables.add(presenter.states
        .distinctUntilChanged(SignInResultMapper)
        .filter(SignInResultPresentFilter)
        .map(SignInResultUnwrapper)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ result ->
          if (result.status != 1) {
            mfaview.reset()
            mfaview.showError(result.detail)
          } else {
            restartToMain(null)
          }
        }))

    // Switches the button between its progress and normal look while sign-in is in progress.
    onStartDisposables.add(presenter.states
        .map(BusyMapper)
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          val confirm = button
          if (it) confirm.startProgress() else confirm.stopProgress()
        })

    onStartDisposables.add(presenter.states
        .map(LoadingMapper)
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          mfaview.setInProgress(it)
        })

    // take(1) restarts only once, even if restartApp stays true across later states.
    onStartDisposables.add(presenter.states
        .filter(SignedInFilter)
        .take(1)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          restartToMain(null)
        })

    // Back press stuff
    onStartDisposables.add(presenter.states
        .map(SignOutPendingMapper)
        .distinctUntilChanged()
        .filter(SignOutDialogFilter)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          signOutDialog.show()
        })
  }

  override fun onResume() {
    super.onResume()
    // Subscribed anew on each resume: while MFA is required, every state rechecks the clipboard,
    // and the first usable code is entered.
    onResumeDisposables.add(presenter.states
        .filter(ReadyFilter)
        .map {
          var code = ""
          clipboardManager?.let {
            if (it.hasPrimaryClip()) {
              clipboardManager?.let {
                val clip = it.primaryClip
                clip?.let {
                  val item = clip.getItemAt(0)
                  item?.let {
                    val paste = it.text
                    if (paste != null && !TextUtils.isEmpty(paste)) {
                      // Accepts only a first clip item whose text is exactly six digits; for
                      // example "123456" becomes the code, while "12345" or "12a456" leave it
                      // empty.
                      if (TextUtils.isDigitsOnly(paste) && paste.length == 6) {
                        code = paste.toString()
                      }
                    }
                  }
                }
              }
            }
          }
          // An empty string means no usable code, so NonEmptyFilter drops it and take(1) waits for
          // a state whose check finds one.
          return@map code
        }
        .filter(NonEmptyFilter)
        .take(1)
        .debounce(250, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          mfaview.enterCode(it)
        })
  }

  override fun onStop() {
    super.onStop()
    presenter.detachView()
    // The view is detached on every stop, but the presenter is disposed only when the activity is
    // finishing, so it survives a plain trip to the background.
    if (isFinishing) {
      presenter.dispose()
    }
  }

  // While the MFA view is visible, back shows the sign-out confirmation instead of leaving the
  // screen.
  override fun onBackPressed() {
    if (mfaview.visibility == View.VISIBLE) {
      signOutDialog.show()
    } else {
      super.onBackPressed()
    }
  }

  override fun uiEvents(): Flowable<UiEvent> {
    // textChanges emits the current text on subscription, so the presenter also receives the
    // initial username and password; LATEST keeps only the newest text under backpressure.
    val usernameChanges = username.textChanges()
        .map(UsernameTextMapper)
        .toFlowable(BackpressureStrategy.LATEST)
        .map(UsernameChangeMapper)

    val passwordChanges = password.textChanges()
        .map(PasswordTextMapper)
        .toFlowable(BackpressureStrategy.LATEST)
        .map(PasswordChangeMapper)

    // Merges all seven sources into the single event stream that the presenter consumes.
    return Flowable.merge(listOf(
        usernameChanges,
        passwordChanges,
        button.clicks()
            .toFlowable(BackpressureStrategy.DROP)
            .map {
              // Clicks use DROP, so a click arriving while downstream cannot accept it is lost.
              AttemptSignIn(
                  username.text.toString(),
                  password.text.toString(),
                  mfaBypassToken,
                  facebookAccessToken
              )
            },
        mfaview
            .userEvents()
            .map(MfaInputIntentMapper),
        signOutPositiveSubject,
        signOutDismissSubject,
        dismissSubject
    ))
  }

  // Called with disableFields from the isNotBusy subscription; both toggle the same four views
  // together.
  private fun enableFields() {
    username.isEnabled = true
    password.isEnabled = true
    button.isEnabled = true
    mfaview.isEnabled = true
  }

  private fun disableFields() {
    username.isEnabled = false
    password.isEnabled = false
    button.isEnabled = false
    mfaview.isEnabled = false
  }
}
