package com.velrivex.invest.ui.explore

import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.article.ArticleActivity
import com.velrivex.invest.ui.collections.CollectionBuyActivity
import com.velrivex.invest.ui.explore.cards.ArticleCardViewHolder
import com.velrivex.invest.ui.explore.cards.CollectionCardViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class ExploreViewTest {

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
        assertEquals(4, feed.adapter!!.itemCount)
        val texts = Jobs.texts(feed)
        assertTrue(texts.toString(), texts.containsAll(listOf("Popular this week", "Bitcoin", "Buy Bitcoin", "Ethereum")))
        assertTrue(texts.toString(), texts.any { it.startsWith("$") })

        // the collection card names each of its coins with its share
        feed.scrollToPosition(3)
        Jobs.idle(2)
        val card = (0 until feed.childCount).map { feed.getChildAt(it) }.first { feed.getChildViewHolder(it) is CollectionCardViewHolder }
        assertTrue(Jobs.texts(card).toString(), Jobs.texts(card).containsAll(listOf("Bitcoin", "50.00%", "Bitcoin Cash", "30.00%", "Litecoin", "20.00%")))
        // its button opens the collection's buy screen (signed out: once the person has signed in)
        card.findViewById<View>(R.id.cta).performClick()
        Jobs.idle(2)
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
        assertTrue(shadowOf(article.findViewById<WebView>(R.id.webview)).lastLoadedUrl!!.contains("201"))
        assertEquals(View.VISIBLE, article.findViewById<View>(R.id.register_view).visibility)
        assertEquals(View.GONE, article.findViewById<View>(R.id.article_not_found_container).visibility)
    }

    /** An article the server does not have: the screen shows its not-found view instead of content. */
    @Test
    fun missingArticleShowsNotFound() {
        val main = Jobs.launch()
        main.startActivity(ArticleActivity.createIntent(main, "999"))
        val article = Jobs.next(main, ArticleActivity::class.java)
        assertEquals(View.VISIBLE, article.findViewById<View>(R.id.article_not_found_container).visibility)
        assertEquals(View.GONE, article.findViewById<View>(R.id.progress).visibility)
    }
}
