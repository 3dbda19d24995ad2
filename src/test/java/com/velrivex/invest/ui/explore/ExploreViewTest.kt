/*
 * Tests the explore tab's feed and the article screen against the data StubServer holds. Before
 * the class runs, the companion stamps every collection's publishedAt with the current time, and
 * afterwards it puts the earlier values back, so the "New" label shows here without changing the
 * data other classes read. openExplore launches MainActivity, switches to the explore tab and
 * returns the activity with its feed list. The tests read visible texts, scroll to the kind of
 * card they need, tap it, and check the redirect, activity or dialog that follows.
 */
package com.velrivex.invest.ui.explore

import android.support.v7.widget.RecyclerView
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.article.ArticleActivity
import com.velrivex.invest.ui.collections.CollectionBuyActivity
import com.velrivex.invest.ui.explore.cards.ArticleCardViewHolder
import com.velrivex.invest.ui.collections.interstitial.CollectionInterstitialActivity
import com.velrivex.invest.ui.explore.cards.CollectionCardViewHolder
import com.velrivex.invest.ui.modal.SignInView
import com.velrivex.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class ExploreViewTest {

    companion object {
        // The app syncs the collections as it starts, before a test method runs: both were published this week.
        private val collections get() = StubServer.store.data.getJSONArray("collections").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
        /**
         * Holds the earlier values in collection order, so restore can put each one back by index.
         */
        private var published = emptyList<Any>()
        @BeforeClass @JvmStatic fun publish() {
            published = collections.map { it.get("publishedAt") }
            collections.forEach { it.put("publishedAt", System.currentTimeMillis()) }
        }
        @AfterClass @JvmStatic fun restore() = collections.forEachIndexed { i, it -> it.put("publishedAt", published[i]) }
    }

    private fun openExplore(): Pair<com.velrivex.invest.ui.main.MainActivity, RecyclerView> {
        val main = Jobs.launch()
        main.findViewById<View>(R.id.action_explore).performClick()
        Jobs.idle(10)
        return main to main.findViewById(R.id.recycler_explore)
    }

    /** J27: the explore tab shows the stand-in's feed, its four cards in order, with the coins' live prices. */
    @Test
    fun exploreTabShowsTheFeed() {
        val (main, feed) = openExplore()
        // The feed holds four cards, checked by the adapter's count rather than by the children on
        // screen.
        assertEquals(4, feed.adapter!!.itemCount)
        val texts = Jobs.texts(feed)
        assertTrue(texts.toString(), texts.containsAll(listOf("Popular this week", "Bitcoin", "Buy Bitcoin", "Ethereum")))
        // At least one text starting with "$" shows that a coin's price has loaded.
        assertTrue(texts.toString(), texts.any { it.startsWith("$") })

        // the collection card names each of its coins with its share
        feed.scrollToPosition(3)
        Jobs.idle(2)
        // A RecyclerView has child views only for positions it has bound, so the test scrolls
        // first and then takes the first current child whose holder is a CollectionCardViewHolder.
        val card = (0 until feed.childCount).map { feed.getChildAt(it) }.first { feed.getChildViewHolder(it) is CollectionCardViewHolder }
        // Each coin is paired with its share, and the shares add up: 50% + 30% + 20% = 100%.
        assertTrue(Jobs.texts(card).toString(), Jobs.texts(card).containsAll(listOf("Bitcoin", "50.00%", "Bitcoin Cash", "30.00%", "Litecoin", "20.00%")))
        // its button opens the collection's buy screen (signed out: once the person has signed in)
        card.findViewById<View>(R.id.cta).performClick()
        Jobs.idle(2)
        // Signed out, the tap does not start the buy screen; MainActivity keeps the intent in
        // pendingRedirect instead.
        assertEquals(CollectionBuyActivity::class.java.name, main.pendingRedirect!!.component!!.className)
    }

    /** J28: an article card opens the article, which loads its title, part and content from the stand-in. */
    @Test
    fun articleCardOpensTheArticle() {
        val (main, feed) = openExplore()
        feed.scrollToPosition(2)
        Jobs.idle(2)
        val card = (0 until feed.childCount).map { feed.getChildAt(it) }.first { feed.getChildViewHolder(it) is ArticleCardViewHolder }
        card.performClick()
        val article = Jobs.next(main, ArticleActivity::class.java)

        assertEquals("Why diversify with collections", article.findViewById<TextView>(R.id.main_title).text.toString())
        // The WebView's last URL carries the article's id, 201.
        assertTrue(shadowOf(article.findViewById<WebView>(R.id.webview)).lastLoadedUrl!!.contains("201"))
        assertEquals(View.VISIBLE, article.findViewById<View>(R.id.register_view).visibility)
        assertEquals(View.GONE, article.findViewById<View>(R.id.article_not_found_container).visibility)

        // a collection's link in the text shows it; its name opens the collection's page
        val web = article.findViewById<WebView>(R.id.webview)
        // Calling the WebView client's shouldOverrideUrlLoading directly has the same effect as
        // tapping the collection link inside the page.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://app.example/show/collection/big-three")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        Jobs.idle(5)
        // The dialog's collection row starts the collection's interstitial, which Robolectric
        // records as the article's next started activity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.collection).performClick()
        val opened = shadowOf(article).nextStartedActivity
        assertEquals(CollectionInterstitialActivity::class.java.name, opened.component!!.className)
    }

    /** J27: a collection published this week shows "New" on its cards; the Buy buttons of the featured and segment cards show, and a tap, signed out, asks to sign in. */
    @Test
    @Config(qualifiers = "h2000dp")
    fun newCollectionsAreLabelledAndBuyButtonsShowAndWork() {
        val (_, feed) = openExplore()
        val cards = (0 until 4).map { feed.findViewHolderForAdapterPosition(it)!!.itemView }
        // A view counts as shown only if it and every ancestor are VISIBLE. The walk stops with
        // true at a parent that is not a View.
        fun shown(v: View): Boolean = v.visibility == View.VISIBLE && (v.parent as? View)?.let { shown(it) } ?: true
        // The two cards mark "New" with different views: new_tag on card 1 and tag_view on card 3.
        listOf(cards[1].findViewById<View>(R.id.new_tag), cards[3].findViewById(R.id.tag_view)).forEach {
            assertTrue(Jobs.texts(it).toString(), shown(it) && Jobs.texts(it).contains("New"))
        }

        // "Show all" expands card 1, so its Buy buttons are in the view tree before they are
        // collected.
        Jobs.tappable(cards[1], "Show all").performClick()
        // Walks the whole view tree and collects every view with the id `buy`, at any depth.
        fun buys(v: View): List<View> = if (v.id == R.id.buy) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { buys(g.getChildAt(it)) } } ?: emptyList()
        val buttons = buys(cards[0]) + buys(cards[1])
        // Cards 0 and 1 together hold four Buy buttons.
        assertEquals(4, buttons.size)
        assertTrue(buttons.all { shown(it) && it.isEnabled })
        buttons.first { (it as TextView).text == "Buy Bitcoin" }.performClick()
        Jobs.idle(2)
        // Searches the dialog's decor view at any depth for a SignInView.
        fun signIn(v: View): Boolean = v is SignInView || (v as? ViewGroup)?.let { g -> (0 until g.childCount).any { signIn(g.getChildAt(it)) } } ?: false
        assertTrue(ShadowDialog.getLatestDialog().let { it.isShowing && signIn(it.window!!.decorView) })
    }

    /** An article the server does not have: the screen shows its not-found view instead of content. */
    @Test
    fun missingArticleShowsNotFound() {
        val main = Jobs.launch()
        // The server has no article with the id "999".
        main.startActivity(ArticleActivity.createIntent(main, "999"))
        val article = Jobs.next(main, ArticleActivity::class.java)
        assertEquals(View.VISIBLE, article.findViewById<View>(R.id.article_not_found_container).visibility)
        // The progress view is gone, so loading ended instead of waiting forever.
        assertEquals(View.GONE, article.findViewById<View>(R.id.progress).visibility)
    }
}
