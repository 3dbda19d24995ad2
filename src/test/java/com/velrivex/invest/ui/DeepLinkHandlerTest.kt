/*
 * Checks deep links two ways: one link is followed end to end through the launcher activity, and a
 * table of paths is fed straight to DeepLinkHandler.resolveDeepLink. Each table result is squeezed
 * into one string. A single assertEquals over two maps then compares every path at once, and a
 * failure lists all differences.
 */
package com.velrivex.invest.ui

import android.content.Intent
import android.net.Uri
import com.velrivex.invest.Jobs
import com.velrivex.invest.ShadowStartActivities
import com.velrivex.invest.TestApplication
import com.velrivex.invest.appComponent
import com.velrivex.invest.ui.main.MainActivity
import com.velrivex.invest.ui.transactions.AllTransactionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, shadows = [ShadowStartActivities::class])
class DeepLinkHandlerTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** J5: a signed-in person follows a link to their activity; the app opens that screen over the main one. */
    @Test
    fun aLinkOpensItsScreenFromTheLauncherActivity() {
        Jobs.signUp("j5-${UUID.randomUUID()}@example.com")
        // Same host as the table's links; only the path varies.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/activity"))
        // The manifest must resolve the link to MainActivity; the !! fails if nothing resolves.
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        // setup() takes MainActivity through create, start and resume with the link as its intent.
        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        Jobs.idle()
        // Reads recorded starts until the first null, so every screen the link opened is listed,
        // whatever its order.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component!!.className }.toList()
        assertTrue(started.toString(), AllTransactionsActivity::class.java.name in started)
    }

    /** Each path: the screens it stacks (root first), whether it waits for sign-in, and the utm content it is tracked under. */
    @Test
    fun eachPathResolvesToItsScreens() {
        // Each value reads: the intent classes with the stack root first, then signed-in or open,
        // then utm_content. In utm_content a varying segment shows as *, explore/articles keeps
        // its id, an invest/ prefix is kept, and null means none. The paths with no screens, btm
        // and nowhere, start with a space because the joined intents are empty.
        val expected = mapOf(
                "invest/reset-password/t1" to "MainActivity ResetPasswordActivity open /invest/reset-password/*",
                "reset-password/t1" to "MainActivity ResetPasswordActivity open /reset-password/*",
                "invest/transactions/7" to "MainActivity TransactionDetailActivity signed-in /invest/transactions/*",
                "transactions/7" to "MainActivity TransactionDetailActivity signed-in /transactions/*",
                "invest/deposit" to "MainActivity BankTransferActivity signed-in /deposit",
                "withdraw" to "MainActivity BankTransferActivity signed-in /withdraw",
                "identity-verification-photo-upload" to "MainActivity IdvActivity signed-in /identity-verification-photo-upload",
                "markets" to "MainActivity open /markets",
                "markets/btc" to "MainActivity MarketDetailActivity open /markets/*",
                "portfolio" to "MainActivity signed-in /portfolio",
                "link-bank" to "MainActivity BanksActivity LinkBankActivity signed-in /link-bank",
                "settings" to "SettingsActivity open /settings",
                "settings/profile" to "MainActivity SettingsActivity ProfileActivity signed-in /settings/profile",
                "settings/security" to "MainActivity SettingsActivity LockSettingActivity signed-in /settings/security",
                "activity" to "MainActivity AllTransactionsActivity signed-in /activity",
                "buy/btc" to "MainActivity BuyActivity signed-in /buy/*",
                "sell/eth" to "MainActivity BuyActivity signed-in /sell/*",
                "btm" to " signed-in null",
                "fiatAccounts/9/verify" to "MainActivity VerifyBankActivity signed-in /fiatAccounts/*/verify",
                "recurring-buys" to "MainActivity SettingsActivity RecurringBuysActivity signed-in /recurring-buys",
                "recurring-buys/new" to "MainActivity SettingsActivity RecurringBuysActivity SelectCoinActivity signed-in /recurring-buys/new",
                "explore/articles/42" to "MainActivity ArticleActivity open /explore/articles/42",
                "collection/starter/buy" to "MainActivity CollectionBuyActivity signed-in /collection/*/buy",
                "nowhere" to " signed-in null")
        // associateWith keeps the table's keys, so both maps cover the same paths.
        val actual = expected.keys.associateWith { path ->
            val link = DeepLinkHandler.resolveDeepLink(app, Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/$path")),
                    app.appComponent(), app.appComponent().getAnalyticsService())
            // substringAfterLast('.') strips any package left in shortClassName, leaving e.g.
            // MainActivity.
            link.intents.joinToString(" ") { it.component!!.shortClassName.substringAfterLast('.') } +
                    (if (link.requiresSignedIn) " signed-in " else " open ") + link.utm_content
        }
        assertEquals(expected, actual)
    }
}
