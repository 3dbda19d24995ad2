/*
 * Turns an incoming deep-link Uri into an ordered list of Activity intents, then starts them or
 * holds them until the user signs in. resolveDeepLink matches the Uri path against one shared
 * UriMatcher built from deepLinkPatternList. It picks the screens for the matched code, reads ids
 * from fixed path-segment positions, and attaches a utm string taken from the deepLinkPatterns
 * map. navigate and openLink both call resolveDeepLink first: navigate reports a
 * TappedDeepLinkEvent and starts the whole list through startIntents, while openLink starts only
 * the last intent. Links that need a signed-in user are parked in BaseActivity.redirectIntents or
 * in the current activity's pendingRedirect instead of being started.
 */
package com.velrivex.invest.ui

import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.UriMatcher
import android.net.Uri
import com.velrivex.invest.BuildConfig
import com.velrivex.invest.R
import com.velrivex.invest.activityComponent
import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.domain.actions.RecurringOrderSource
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.TappedDeepLinkEvent
import com.velrivex.invest.domain.banks.NavigationTarget
import com.velrivex.invest.ui.article.ArticleActivity
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity
import com.velrivex.invest.ui.banks.list.BanksActivity
import com.velrivex.invest.ui.banks.plaid.LinkBankActivity
import com.velrivex.invest.ui.banks.tickle.VerifyBankActivity
import com.velrivex.invest.ui.buy.BuyActivity
import com.velrivex.invest.ui.collections.CollectionBuyActivity
import com.velrivex.invest.ui.idv.IdvActivity
import com.velrivex.invest.ui.main.MainActivity
import com.velrivex.invest.ui.markets.details.MarketDetailActivity
import com.velrivex.invest.ui.password.reset.ResetPasswordActivity
import com.velrivex.invest.ui.profile.ProfileActivity
import com.velrivex.invest.ui.recurring.RecurringBuysActivity
import com.velrivex.invest.ui.recurring.SelectCoinActivity
import com.velrivex.invest.ui.settings.SettingsActivity
import com.velrivex.invest.ui.settings.lock.LockSettingActivity
import com.velrivex.invest.ui.transactions.AllTransactionsActivity
import com.velrivex.invest.ui.transactions.detail.TransactionDetailActivity
import java.util.Locale

/**
 * The matcher and both pattern collections are built once when the object initialises and are only
 * read afterwards; the calls below keep no per-call state here.
 */
object DeepLinkHandler {

    // Uri Types
    private const val INVEST_URI_TRANSACTION_DETAIL = 1
    /**
     * Each code is both the value the UriMatcher returns and the key into deepLinkPatterns, so
     * codes must stay distinct: a shared value would send two patterns to one branch of
     * resolveDeepLink and merge their utm entries.
     */
    private const val INVEST_URI_PASSWORD_RESET = 2
    private const val URI_DEPOSIT = 3
    private const val URI_WITHDRAW = 4
    private const val URI_IDV = 5
    private const val URI_PASSWORD_RESET = 6
    private const val URI_TRANSACTION_DETAIL = 7
    private const val URI_MARKETS = 8
    private const val URI_PORTFOLIO = 9
    private const val URI_LINK_BANK = 10
    private const val URI_SETTINGS = 11
    private const val URI_SETTINGS_PROFILE = 12
    private const val URI_SETTINGS_SECURITY = 13
    private const val URI_MARKETS_DETAIL = 14
    private const val URI_ACTIVITY = 15
    private const val URI_BUY = 16
    private const val URI_SELL = 17
    private const val URI_BTM = 18
    private const val URI_TICKLES = 19
    private const val URI_RECURRING_BUYS = 20
    private const val URI_NEW_RECURRING_BUY = 21
    private const val URI_FEED_ARTICLE = 22
    private const val URI_COLLECTION = 23

    // URI patterns for moving into activities; one code may have several patterns
    private val deepLinkPatternList = listOf(
        INVEST_URI_PASSWORD_RESET to "invest/reset-password/*",
        URI_PASSWORD_RESET to "reset-password/*",

        INVEST_URI_TRANSACTION_DETAIL to "invest/transactions/*",
        URI_TRANSACTION_DETAIL to "transactions/*",

        URI_DEPOSIT to "invest/deposit",
        URI_DEPOSIT to "deposit",

        URI_WITHDRAW to "invest/withdraw",
        URI_WITHDRAW to "withdraw",

        URI_IDV to "invest/identity-verification-photo-upload",
        URI_IDV to "identity-verification-photo-upload",

        URI_MARKETS to "markets",
        URI_PORTFOLIO to "portfolio",
        URI_LINK_BANK to "link-bank",
        URI_SETTINGS to "settings",
        URI_SETTINGS_PROFILE to "settings/profile",
        URI_SETTINGS_SECURITY to "settings/security",
        URI_MARKETS_DETAIL to "markets/*",
        URI_ACTIVITY to "activity",
        URI_BUY to "buy/*",
        URI_SELL to "sell/*",

        URI_BTM to "btm",
        URI_TICKLES to "fiatAccounts/*/verify",
        URI_RECURRING_BUYS to "recurring-buys",
        URI_NEW_RECURRING_BUY to "recurring-buys/new",

        URI_FEED_ARTICLE to "explore/articles/*",

        URI_COLLECTION to "collection/*/buy"
    )

    // The last pattern of each code is used for the utm content
    private val deepLinkPatterns = hashMapOf(*deepLinkPatternList.toTypedArray())

    /**
     * Authority "*" matches any host and UriMatcher ignores the scheme, so only the path decides
     * the code. A path that fits no pattern returns NO_MATCH (-1), which falls to the empty
     * DeepLinkIntent in resolveDeepLink. Patterns sharing a first segment, such as "settings" and
     * "settings/profile", share a branch of the matcher tree, and each keeps its own code.
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        deepLinkPatternList.forEach { (code, pattern) ->
            addURI("*", pattern, code)
        }
    }

    /**
     * Using the given context starts the appropriate activity depending on the intent data.
     */
    fun navigate(
        context: Context,
        intent: Intent,
        applicationComponent: AppComponent,
        isSignedIn: Boolean,
        analyticsManager: AnalyticsManager,
        branchId: String? = null,
        isBranchMatchGuaranteed: Boolean? = null
    ) {
        // Resolving happens before the sign-in check, so side effects of resolving, such as the
        // selectedBank assignment for link-bank, occur even when navigation is held back. Tracking
        // below runs only for a non-blank utm, so unmatched links and links that fail to resolve
        // are never reported.
        val deepLink = resolveDeepLink(
            context, intent, applicationComponent, analyticsManager
        )
        // Track the deep link as an action.
        deepLink.utm_content?.takeIf(String::isNotBlank)?.let { utmContent ->
            analyticsManager.track(
                TappedDeepLinkEvent(
                    uri = intent.data,
                    utmContent = utmContent,
                    branchId = branchId,
                    isBranchMatchGuaranteed = isBranchMatchGuaranteed
                )
            )
        }
        // Navigate now, or keep the intents until the user has signed in.
        if (!deepLink.requiresSignedIn || isSignedIn) {
            // The whole list goes to startIntents, so a multi-intent link opens its target with
            // the listed parent screens beneath it.
            startIntents(context, deepLink.intents)
        } else {
            // This replaces any list held before. An unmatched link also lands here when the user
            // is signed out, because the empty DeepLinkIntent keeps the default requiresSignedIn =
            // true, so an empty list ends up held.
            BaseActivity.redirectIntents = deepLink.intents
        }
    }

    /**
     * Fires the appropriate intent based on the given link.
     */
    fun openLink(
        context: Context,
        link: String,
        applicationComponent: AppComponent,
        isSignedIn: Boolean,
        analyticsManager: AnalyticsManager
    ): Boolean {
        // Becomes true only when the target is parked for after sign-in; a link that resolves to
        // nothing, or one started at once, returns false.
        var redirect = false
        // resolveDeepLink reads only this intent's data Uri, so any string that Uri.parse accepts
        // is looked up, and one that fits no pattern gives an empty result.
        val deepLinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(BuildConfig.APPLICATION_ID)

        // Fire intent for app
        val deepLink = resolveDeepLink(context, deepLinkIntent, applicationComponent, analyticsManager)
        // Only the last intent, the target screen, is started here, so no back stack is built.
        val intent = deepLink.intents.lastOrNull()
        // With no intents nothing is started and false is returned.
        if (intent != null) {
            when {
                deepLink.requiresSignedIn && !isSignedIn -> {
                    // Only this single intent is parked on the current activity, unlike navigate,
                    // which holds the full list in BaseActivity.redirectIntents.
                    context.activityComponent().activity.pendingRedirect = intent
                    redirect = true
                }
                else -> {
                    context.startActivity(intent)
                }
            }
        }
        return redirect
    }

    /**
     * Returns the intent(s) required to launch the Activity(ies)
     * for the given [Intent].
     */
    fun resolveDeepLink(
        context: Context,
        intent: Intent,
        applicationComponent: AppComponent,
        analyticsManager: AnalyticsManager
    ): DeepLinkIntent {
        // A missing data Uri gives an empty result with no utm content, so callers neither track
        // nor start anything for it.
        val uri = intent.data ?: return DeepLinkIntent()
        val uriType = uriMatcher.match(uri)

        // Each branch lists intents from the root, usually MainActivity, up to the target.
        // requiresSignedIn stays true unless the branch sets it to false. A branch that returns
        // early for a missing path segment also skips the utm step below, so that link is neither
        // tracked nor started.
        val deepLinkIntent = when (uriType) {
            INVEST_URI_TRANSACTION_DETAIL -> {
                timber.log.Timber.d("DeepLink: INVEST_URI_TRANSACTION_DETAIL")
                // Segment 0 is "invest" and segment 1 is "transactions", so the id sits at index
                // 2: invest/transactions/abc gives "abc".
                val id = uri.pathSegments.getOrNull(2) ?: return DeepLinkIntent()
                DeepLinkIntent(
                    listOf(
                        MainActivity.createIntent(context),
                        TransactionDetailActivity.newIntent(context, id)
                    )
                )
            }
            INVEST_URI_PASSWORD_RESET -> {
                timber.log.Timber.d("DeepLink: INVEST_URI_PASSWORD_RESET")
                // Same layout as above: invest/reset-password/xyz puts the token "xyz" at index 2.
                val token = uri.pathSegments.getOrNull(2) ?: return DeepLinkIntent()
                DeepLinkIntent(
                    listOf(
                        MainActivity.createIntent(context),
                        ResetPasswordActivity.createIntent(context, token)
                    ),
                    requiresSignedIn = false
                )
            }

            URI_DEPOSIT -> {
                timber.log.Timber.d("DeepLink: URI_DEPOSIT")
                // Deposit has no path variable, so "invest/deposit" and "deposit" build the same
                // stack.
                DeepLinkIntent(listOf(MainActivity.createIntent(context), BankTransferActivity.depositIntent(context)))
            }

            URI_WITHDRAW -> {
                timber.log.Timber.d("DeepLink: URI_WITHDRAW")
                DeepLinkIntent(
                    listOf(
                        MainActivity.createIntent(context),
                        BankTransferActivity.withdrawalIntent(context)
                    )
                )
            }

            URI_IDV -> {
                timber.log.Timber.d("DeepLink: URI_IDV")
                DeepLinkIntent(listOf(MainActivity.createIntent(context), IdvActivity.createIntent(context)))
            }

            URI_PASSWORD_RESET -> {
                timber.log.Timber.d("DeepLink: URI_PASSWORD_RESET")
                // Without the invest prefix the token moves to index 1: reset-password/xyz gives
                // "xyz".
                val token =
                    uri.pathSegments.getOrNull(1) ?: return DeepLinkIntent()
                DeepLinkIntent(
                    listOf(
                        MainActivity.createIntent(context),
                        ResetPasswordActivity.createIntent(context, token)
                    ),
                    requiresSignedIn = false
                )
            }

            URI_TRANSACTION_DETAIL -> {
                timber.log.Timber.d("DeepLink: URI_TRANSACTION_DETAIL")
                // Without the invest prefix the id is segment 1: transactions/abc gives "abc".
                val id = uri.pathSegments.getOrNull(1) ?: return DeepLinkIntent()
                DeepLinkIntent(
                    listOf(
                        MainActivity.createIntent(context),
                        TransactionDetailActivity.newIntent(context, id)
                    )
                )
            }

            URI_MARKETS -> {
                timber.log.Timber.d("DeepLink: URI_MARKETS")
                // A single intent, so startIntents launches it with a plain startActivity rather
                // than a task stack.
                DeepLinkIntent(
                    listOf(
                        MainActivity.createIntent(
                            context,
                            screenId = R.id.action_markets
                        )
                    ),
                    requiresSignedIn = false
                )
            }

            URI_PORTFOLIO -> {
                timber.log.Timber.d("DeepLink: URI_PORTFOLIO")
                // Only MainActivity's default intent, with no target screen above it.
                DeepLinkIntent(listOf(MainActivity.createDefaultIntent(context)))
            }

            URI_LINK_BANK -> {
                timber.log.Timber.d("DeepLink: URI_LINK_BANK")
                // Set while resolving, before navigate or openLink checks sign-in, so it is
                // recorded even when the link is parked or its intents are never started.
                analyticsManager.selectedBank = NavigationTarget.DEEP_LINK
                // Three levels: MainActivity, the bank list, and the link-bank screen on top, so
                // when started through startIntents, leaving the link screen returns to the bank
                // list.
                DeepLinkIntent(
                    listOf(MainActivity.createIntent(context), BanksActivity.createIntent(context),
                        LinkBankActivity.getStartIntent(context, false))
                )
            }

            URI_SETTINGS -> {
                timber.log.Timber.d("DeepLink: URI_SETTINGS")
                // The only settings link allowed for a signed-out user. It has no MainActivity
                // beneath it, so it is started as a single activity.
                DeepLinkIntent(listOf(SettingsActivity.newIntent(context)), requiresSignedIn = false)
            }

            URI_SETTINGS_PROFILE -> {
                timber.log.Timber.d("DeepLink: URI_SETTINGS_PROFILE")
                DeepLinkIntent(
                    listOf(
                        MainActivity.createIntent(context),
                        SettingsActivity.newIntent(context),
                        Intent(context, ProfileActivity::class.java)
                    )
                )
            }

            URI_SETTINGS_SECURITY -> {
                timber.log.Timber.d("DeepLink: URI_SETTINGS_SECURITY")
                DeepLinkIntent(
                    listOf(
                        MainActivity.createIntent(context),
                        SettingsActivity.newIntent(context),
                        LockSettingActivity.createIntent(context)
                    )
                )
            }

            URI_RECURRING_BUYS -> {
                timber.log.Timber.d("DeepLink: URI_RECURRING_BUYS")
                // Nested under SettingsActivity, so the stack reads main, settings, recurring
                // buys.
                DeepLinkIntent(
                    listOf(
                        MainActivity.createIntent(context),
                        SettingsActivity.newIntent(context),
                        Intent(context, RecurringBuysActivity::class.java)
                    )
                )
            }

            URI_NEW_RECURRING_BUY -> {
                timber.log.Timber.d("DeepLink: URI_NEW_RECURRING_BUY")
                // Four intents, with the coin picker above the recurring-buys list; it is the
                // deepest stack this handler builds.
                DeepLinkIntent(
                    listOf(
                        MainActivity.createIntent(context),
                        SettingsActivity.newIntent(context),
                        Intent(context, RecurringBuysActivity::class.java),
                        SelectCoinActivity.createIntent(context, source = RecurringOrderSource.DEEPLINK)
                    )
                )
            }

            URI_MARKETS_DETAIL -> {
                timber.log.Timber.d("DeepLink: URI_MARKETS_DETAIL")
                // The coin is the last segment, upper-cased with Locale.US so the result does not
                // depend on the device language: markets/btc gives "BTC".
                val coinId = uri.pathSegments.lastOrNull() ?: return DeepLinkIntent()
                DeepLinkIntent(
                    listOf(
                        MainActivity.createIntent(context, screenId = R.id.action_markets),
                        MarketDetailActivity.createIntent(context, coinId.toUpperCase(Locale.US))
                    ),
                    requiresSignedIn = false
                )
            }

            URI_ACTIVITY -> {
                timber.log.Timber.d("DeepLink: URI_ACTIVITY")
                DeepLinkIntent(
                    listOf(
                        MainActivity.createIntent(context),
                        AllTransactionsActivity.createIntent(context)
                    )
                )
            }

            URI_BUY -> {
                timber.log.Timber.d("DeepLink: URI_BUY")
                // Buy links go to BuyActivity's recurring-buy intent tagged with the DEEPLINK
                // source: buy/eth gives coin "ETH".
                val coinId = uri.pathSegments.lastOrNull() ?: return DeepLinkIntent()
                DeepLinkIntent(
                    listOf(
                        MainActivity.createIntent(context),
                        BuyActivity.buildRecurringBuyIntent(context, coinId.toUpperCase(Locale.US), source = RecurringOrderSource.DEEPLINK)
                    )
                )
            }

            URI_SELL -> {
                timber.log.Timber.d("DeepLink: URI_SELL")
                val coinId = uri.pathSegments.lastOrNull() ?: return DeepLinkIntent()
                DeepLinkIntent(
                    listOf(
                        MainActivity.createIntent(context),
                        BuyActivity.buildSellIntent(context, coinId.toUpperCase(Locale.US))
                    )
                )
            }

            URI_TICKLES -> {
                timber.log.Timber.d("DeepLink: URI_TICKLES")
                // In fiatAccounts/<id>/verify the id is segment 1: fiatAccounts/42/verify gives
                // "42".
                val bankId = uri.pathSegments.getOrNull(1) ?: return DeepLinkIntent()
                DeepLinkIntent(
                    listOf(
                        MainActivity.createIntent(context),
                        VerifyBankActivity.newIntent(context, bankId)
                    )
                )
            }

            URI_FEED_ARTICLE -> {
                timber.log.Timber.d("DeepLink: URI_FEED_ARTICLE")
                // The article id is segment 2 of explore/articles/<id>; the same segment is
                // written into the utm string below.
                val articleId = uri.pathSegments.getOrNull(2) ?: return DeepLinkIntent()
                DeepLinkIntent(
                    listOf(
                        MainActivity.createIntent(context, screenId = R.id.action_explore),
                        ArticleActivity.createIntent(context, articleId)
                    ),
                    requiresSignedIn = false
                )
            }

            URI_BTM -> {
                timber.log.Timber.d("DeepLink: URI_BTM")
                // The collection id comes from the repository's cached value, not from the Uri.
                val collectionGuid = applicationComponent.collectionRepository.getCachedCollection().value?.collectionId
                if (collectionGuid.isNullOrBlank()) {
                    timber.log.Timber.d("DeepLink: URI_BTM : Collection not found")
                    // Unlike the early returns in other branches, this null still reaches the utm
                    // step, but the final elvis turns it into an empty result with no utm content.
                    null
                } else {
                    DeepLinkIntent(
                        listOf(
                            MainActivity.createIntent(context),
                            CollectionBuyActivity.getStartIntent(context, collectionGuid, source = RecurringOrderSource.DEEPLINK)
                        )
                    )
                }
            }

            URI_COLLECTION -> {
                timber.log.Timber.d("DeepLink: URI_COLLECTION")
                // collection/<name>/buy carries the name at segment 1. It is passed without a
                // source argument, unlike the btm branch.
                val categoryName = uri.pathSegments.getOrNull(1) ?: return DeepLinkIntent()
                DeepLinkIntent(
                    listOf(
                        MainActivity.createIntent(context),
                        CollectionBuyActivity.getStartIntent(context, categoryName)
                    )
                )
            }

            else -> DeepLinkIntent()
        }

        // Generate utm content / campaign name
        var utmContent = deepLinkPatterns[uriType]?.let { pattern ->
            if (!pattern.startsWith("/")) "/$pattern" else pattern
        }
        if (uriType == URI_FEED_ARTICLE) {
            utmContent = utmContent?.replace("*", uri.pathSegments.getOrNull(2) ?: "")
        }

        // copy keeps the branch's intents and sign-in flag and adds only the utm string. A null
        // branch result becomes an empty DeepLinkIntent whose utm_content is null.
        return deepLinkIntent?.copy(utm_content = utmContent) ?: DeepLinkIntent()
    }

    /**
     * Starts the set of [intents] using [TaskStackBuilder].
     */
    fun startIntents(context: Context, intents: List<Intent>) {
        // Zero intents comes from unmatched or unresolved links and is ignored.
        when (intents.size) {
            0 -> {
                // No deep linked activity, do nothing
            }
            1 -> {
                // A single intent is started on the given context alone, with no task stack.
                context.startActivity(intents.first())
            }
            else -> {
                // TaskStackBuilder starts the list as a new task with the first intent at the
                // bottom and the last on top, so back navigation walks down the list, for example
                // profile, then settings, then main.
                val builder = TaskStackBuilder.create(context)
                for (intent in intents) {
                    builder.addNextIntent(intent)
                }
                builder.startActivities()
            }
        }
    }

    /**
     * Result of resolveDeepLink. Intents run from the bottom of the back stack to the target
     * screen. requiresSignedIn defaults to true, so an empty result also counts as needing
     * sign-in. utm_content is the slash-prefixed pattern, or null when nothing resolved.
     */
    data class DeepLinkIntent(
        val intents: List<Intent> = emptyList(),
        val requiresSignedIn: Boolean = true,
        val utm_content: String? = null
    )
}
