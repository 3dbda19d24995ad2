/*
 * Renders the email verification screen as an MVI view: it inflates its layout, injects a
 * presenter through a component, and, while attached, subscribes to the presenter's state stream
 * through five pipelines. These pipelines draw the body text with its link, whether resend is
 * enabled, resend progress, the failure dialog and the success toast. User actions (dialog
 * dismissal, resend clicks and toast display) go into PublishProcessors that uiEvents merges for
 * the presenter. The view attaches to the presenter before subscribing to states, and detaching
 * clears every subscription.
 */
package com.velrivex.invest.ui.onboarding.email

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.velrivex.design.span.applyBoldFont
import com.velrivex.design.span.setClickSpan
import com.velrivex.invest.R
import com.velrivex.invest.activityComponent
import com.velrivex.invest.getSpannableResource
import com.velrivex.invest.setProgress
import com.velrivex.invest.domain.customers.Customer
import com.velrivex.invest.domain.identity.ResendEmailState
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject
import kotlinx.android.synthetic.main.email_verification_view.view.*

class EmailVerificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), MviView<EmailVerificationViewModel> {
    // Set by the inject call in init, so it is ready before onAttachedToWindow reads it.
    @Inject lateinit var presenter: EmailVerificationPresenter
    // These processors keep no replay, so an event pushed while nothing subscribes to uiEvents is
    // lost.
    private val dismissDialogProcessor = PublishProcessor.create<ResetEvent>()
    private val resendClickedProcessor = PublishProcessor.create<ResendAction>()
    private val toastDisplayedProcessor = PublishProcessor.create<ConfirmAction>()
    private val disposables = CompositeDisposable()
    // Built once in init and reused for every failure; each dismissal emits a ResetEvent.
    private val dialog: AlertDialog

    // When non-null, this replaces the customer's email in the body text, but only from the next
    // state emission onward.
    var email: String? = null
    // The initializer writes the field directly and skips the setter; only later assignments
    // toggle visibility, while the cooldown stream separately controls isEnabled.
    var canResendEmail: Boolean = true
        set(value) {
            field = value
            resend_button.visibility = if (value) View.VISIBLE else View.GONE
        }

    init {
        // Inflation must come first, because the synthetic view references such as resend_button
        // below resolve against this layout.
        inflate(context, R.layout.email_verification_view, this)

        EmailVerificationComponent
            .builder()
            .setAppComponent(context.activityComponent())
            .setModule(EmailVerificationPresenterFactory())
            .build()
            .inject(this)

        // The OK button has no listener, so it only dismisses the dialog, which still fires the
        // ResetEvent.
        dialog = AlertDialog.Builder(context)
            .setOnDismissListener { dismissDialogProcessor.onNext(ResetEvent()) }
            .setPositiveButton(android.R.string.ok, null)
            .create()

        resend_button.setOnClickListener { resendClickedProcessor.onNext(ResendAction()) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)

        // Email and CTA link
        disposables.add(presenter.states
            .map { email ?: it.customer.email }
            .filter { it.isNotBlank() }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { displayText ->
                // We don't filter for the Customer.EMPTY state here because we have a local override
                val resource = context.getString(R.string.onboarding_email_verification_body_text)
                // The email (or its override) is bolded before it is placed into the template.
                val text = SpannableString(displayText).applyBoldFont(context)

                // expandTemplate fills the resource's ^1 placeholder with the bold email and ^2
                // with the clickable link text.
                val display = TextUtils.expandTemplate(resource,
                    text,
                    context.getSpannableResource(R.string.onboarding_email_verification_body_text_link)
                        .applyBoldFont(context)
                        .setClickSpan {
                            // Tapping the link opens the resource URL in whichever app handles
                            // ACTION_VIEW.
                            val intent =
                                Intent(Intent.ACTION_VIEW,
                                    Uri.parse(context.getString(R.string.url_onboarding_wrong_email)))
                            context.startActivity(intent)
                        })
                emailBodyText.text = display
                // Without LinkMovementMethod, the click span would not receive taps.
                emailBodyText.movementMethod = LinkMovementMethod.getInstance()
                emailBodyText.visibility = View.VISIBLE
            })

        // Can resend email?
        disposables.add(presenter.states
            .filter { it.customer != Customer.EMPTY }
            .map { it.isResendCooldownElapsed() }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { canResend ->
                resend_button.isEnabled = canResend
            })

        // Indicate when email resent is in progress
        disposables.add(presenter.states
            .map { it.resendInProgress }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isLoading ->
                resend_button.setProgress(isLoading)
            })

        // Show an error dialog when resending fails
        disposables.add(presenter.states
            .filter { it.resendError != null }
            .map { it.resendError as ResendEmailState.Failure }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { failure ->
                dialog.setTitle(failure.title)
                // distinctUntilChanged means an equal failure emitted again will not reopen the
                // dialog until a different value arrives first.
                dialog.setMessage(failure.detail)
                dialog.show()
            })

        // Show a confirmation Toast
        disposables.add(presenter.states
            .map { it.resendSuccess }
            .distinctUntilChanged()
            .filter { it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Because distinctUntilChanged runs before filter, the toast shows only on a
                // false-to-true change of resendSuccess, not on every state that carries true.
                Toast.makeText(context, context.getString(R.string.email_sent), Toast.LENGTH_SHORT).show()
                // ConfirmAction lets the presenter learn the toast was shown, presumably so the
                // flag can reset and a later success toggles it again.
                toastDisplayedProcessor.onNext(ConfirmAction())
            })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching the presenter and clearing disposables stops rendering, and a later attach
        // subscribes afresh.
        presenter.detachView()
        disposables.clear()
    }

    // The three processors share one stream, and their events interleave in the order they were
    // emitted.
    override fun uiEvents(): Flowable<UiEvent> {
        return Flowable.merge(
            dismissDialogProcessor,
            resendClickedProcessor,
            toastDisplayedProcessor
        )
    }
}
