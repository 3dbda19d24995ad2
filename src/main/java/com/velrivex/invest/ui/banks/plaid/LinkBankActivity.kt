package com.velrivex.invest.ui.banks.plaid

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.ViewStub
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.analytics.PlaidLinkEvent
import com.velrivex.invest.domain.banks.NavigationTarget
import com.velrivex.invest.domain.banks.actions.AccountInfo
import com.velrivex.invest.domain.banks.actions.CreationFailed
import com.velrivex.invest.domain.customers.ParcelableAction
import com.velrivex.invest.domain.customers.SuspendAction
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity
import com.velrivex.invest.ui.banks.tickle.AddAchBankInterstitialActivity
import com.velrivex.invest.withModalAnimation
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_link_bank.*
import timber.log.Timber

/**
 * Responsible for rendering Plaid Link within a WebView
 * and then handling data that is posted back from the WebView.
 */
class LinkBankActivity : BaseActivity(), MviView<LinkBankViewModel> {

    companion object Launcher {
        /**
         * Both extras are needed for relink mode in onCreate: the token pre-populates the bank
         * choice in Link, and the account id replaces the id parsed from the callback.
         */
        fun getRelinkIntent(context: Context, publicToken: String, accountId: String): Intent {
            return getStartIntent(context).apply {
                putExtra("public_token", publicToken)
                putExtra("account_id", accountId)
                putExtra("show_prompt", true)
            }
        }

        /**
         * from_card is read in onCreate and passed to the presenter factory, and on success it
         * makes the screen open the deposit flow.
         */
        fun getFromCardIntent(context: Context): Intent {
            return getStartIntent(context, false).apply {
                putExtra("from_card", true)
                putExtra("show_prompt", true)
            }
        }

        /**
         * Every builder sets show_prompt, so the prompt stub is shown over the WebView until the
         * user continues.
         */
        fun getStartIntent(context: Context, fromCard: Boolean = false): Intent {
            return Intent(context, LinkBankActivity::class.java).apply {
                putExtra("show_prompt", true)
            }.withModalAnimation()
        }
    }

    override val currentCustomer: ParcelableAction = SuspendAction

    override val screenName: String? get() = publicToken

    /**
     * Set by inject in onCreate, so it is available by the time onStart attaches the view.
     */
    @Inject
    lateinit var presenter: LinkBankPresenter

    /**
     * Created in onCreate and reused for every creation failure, with only the title and message
     * replaced.
     */
    private lateinit var dialog: AlertDialog

    /**
     * PublishProcessor does not replay, so accounts pushed before uiEvents is subscribed are not
     * delivered.
     */
    private val createAccountSubject: PublishProcessor<AccountInfo> = PublishProcessor.create()
    private val relinkAccountSubject: PublishProcessor<AccountInfo> = PublishProcessor.create()

    private var publicToken: String? = null
    /**
     * Fixed once in onCreate, and picks which processor receives a connected account.
     */
    private var hasPublicTokenAndAccount: Boolean = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra or a null extras bundle both give false.
        val fromCard = intent?.extras?.getBoolean("from_card") ?: false
        graph = (
            LinkBankComponentImpl.builder()
                .appComponent(appComponent())
                .activityHolder(ActivityHolder(this))
                .linkBankModule(LinkBankPresenterFactory(fromCard))
                .build()
                .apply { inject(this@LinkBankActivity) }
        )

        setContentView(R.layout.activity_link_bank)
        // The positive button has no listener and only dismisses, but the dismiss listener
        // finishes the activity, so any dismissal ends the screen.
        dialog = AlertDialog.Builder(this)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener {
                    Timber.d("Clicked on Dialog dismiss")

                    finish()
                }
                .create()

        hasPublicTokenAndAccount = intent.hasExtra("public_token") && intent.hasExtra("account_id")

        // Plaid Link config params
        val linkParams = hashMapOf(
                "key" to "YOUR_PLAID_PUBLIC_KEY",
                "product" to "auth,identity",
                "apiVersion" to "v2",
                "env" to "production",
                "clientName" to "Invest",
                "selectAccount" to "true",
                "baseUrl" to "https://cdn.plaid.com/link/v2/stable/link.html"
        )

        // When relinking, pre-populate the bank selection
        intent.getStringExtra("public_token")?.let {
            // The token parameter is added only when the launching intent carries one, so it is
            // left out of the URL otherwise.
            linkParams["token"] = it
        }

        // For example, the URL is the base plus isWebview=true&isMobile=true and then the
        // remaining keys, with the comma in "auth,identity" percent-encoded by the builder.
        val params = buildLinkUrl(linkParams)

        webview_link_bank.apply {
            // The Link page needs JavaScript and DOM storage, and LOAD_NO_CACHE fetches it fresh
            // on every load.
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                cacheMode = WebSettings.LOAD_NO_CACHE
            }

            webViewClient = object : WebViewClient() {
                // Older and newer WebView versions call different overloads, and both go through
                // handleUrl so callbacks are caught either way.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
                        handleUrl(Uri.parse(url))

                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean =
                        handleUrl(request?.url)

                // Returning true stops the WebView from loading the URL itself; false, including
                // for a null uri, lets it load normally.
                private fun handleUrl(uri: Uri?): Boolean {
                    // The webview will send back actions based on what the user is doing
                    uri?.let {
                        // The host names the action, and hosts other than exit and connected only
                        // reach the analytics call below.
                        if (it.scheme == "plaidlink") {
                            when (it.host) {
                                "exit" -> {
                                    // Finishing after starting the interstitial keeps Back from
                                    // returning to Link.
                                    startActivity(Intent(this@LinkBankActivity, AddAchBankInterstitialActivity::class.java))
                                    finish()
                                }
                                "connected" -> {
                                    val accountInfo = it.parseAccountInfo()
                                    if (hasPublicTokenAndAccount) {
                                        // The relink event carries the account id from the
                                        // launching intent in place of the id taken from the
                                        // callback.
                                        relinkAccountSubject.onNext(accountInfo.copy(accountId = intent.getStringExtra("account_id")))
                                    } else {
                                        createAccountSubject.onNext(accountInfo)
                                    }
                                }
                            }

                            // Every plaidlink callback is tracked, and query parameters that are
                            // absent become null.
                            val eventName = it.getQueryParameter("event_name")
                            val errorCode = it.getQueryParameter("error_code")
                            val errorType = it.getQueryParameter("error_type")
                            analyticsManager.track(PlaidLinkEvent(eventName, errorCode, errorType))
                            return true
                        } else if (it.scheme == "https" || it.scheme == "http") {
                            // Web links open in an external app through ACTION_VIEW and are kept
                            // out of the WebView.
                            startActivity(Intent(Intent.ACTION_VIEW, it))
                            return true
                        }
                    }
                    return false
                }
            }
        }
        // The settings and client are set first so the page and its redirects run under them.
        webview_link_bank.loadUrl(params.toString())

        if (intent.getBooleanExtra("show_prompt", false)) {
            // The prompt covers the WebView, which is already loading behind it.
            val prompt = findViewById<ViewStub>(R.id.prompt_stub).inflate()

            prompt.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                Timber.d("Clicked on Prompt Toolbar home")
                finish()
            }

            // Continuing removes the prompt from the content layout and shows the WebView.
            prompt.findViewById<Button>(R.id.continue_button).setOnClickListener {
                Timber.d("Clicked on Prompt Add button")
                analyticsManager.selectedBank = NavigationTarget.PORTFOLIO

                // Allow them to enter WebView
                content.removeView(prompt)
            }

            prompt.findViewById<Button>(R.id.cancel_button).setOnClickListener {
                Timber.d("Clicked on Prompt Cancel button")
                finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        presenter.attachView(this)

        // Success is the first state with a non-empty created account id, and firstElement makes
        // it act only once: it opens the deposit screen when fromCard is set, then returns
        // RESULT_OK.
        onStartDisposables.add(presenter.states
                .filter { it.createdAccount.id.isNotEmpty() }
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { vm ->
                    if (vm.fromCard) {
                        startActivity(BankTransferActivity.depositIntent(this@LinkBankActivity))
                    }
                    setResult(Activity.RESULT_OK)
                    finish()
                })

        // Given failure states null, F1, F1, null, F1, distinctUntilChanged keeps null, F1, null,
        // F1 and the filter keeps F1, F1, so a repeated identical state does not show the dialog
        // again but a failure that recurs after being cleared does.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged { vm: LinkBankViewModel -> vm.creationFailed }
                .filter { it.creationFailed != null }
                .map { it.creationFailed as CreationFailed }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { creationFailed ->
                    dialog.apply {
                        setTitle(creationFailed.title)
                        setMessage(creationFailed.detail)
                    }.show()
                })

        onStartDisposables.add(presenter.states
                .filter { it.inProgress }
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Do nothing
                })

        // The first state with an unauthorized user closes the screen.
        onStartDisposables.add(presenter.states
                .filter { !it.isUserAuthorized }
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    finish()
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached here rather than on stop.
        presenter.detachView()
    }

    override fun uiEvents(): Flowable<UiEvent> {
        // Each processor's value is wrapped in its own action type, so the presenter can tell a
        // new account from a relink.
        return Flowable.merge(
                createAccountSubject.map { Timber.i("Account connected"); AccountConnected(it) },
                relinkAccountSubject.map { Timber.i("Account relinked"); AccountRelinked(it) }
        )
    }

    /**
     * Builds the Uri that's used to call the WebView
     */
    private fun buildLinkUrl(linkParams: HashMap<String, String>): Uri {
        // baseUrl becomes the base, and isWebview and isMobile are always the first query
        // parameters.
        val builder = Uri.parse(linkParams["baseUrl"]).buildUpon().apply {
            appendQueryParameter("isWebview", "true")
            appendQueryParameter("isMobile", "true")
        }

        // HashMap iteration order decides the order of the other parameters, and baseUrl is
        // skipped because it is already the base.
        for (key in linkParams.keys) {
            if (key != "baseUrl") {
                builder.appendQueryParameter(key, linkParams[key])
            }
        }

        return builder.build()
    }

}
