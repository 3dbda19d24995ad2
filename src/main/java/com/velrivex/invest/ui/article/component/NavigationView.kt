/*
 * Shows previous and next navigation panels for a multi-part article and reports taps on them. The
 * constructor inflates the layout and injects the analytics manager. Setters then fill each
 * panel's title and part label or hide the panel. The click methods return streams that log an
 * analytics event before emitting each tap.
 */
package com.velrivex.invest.ui.article.component

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.ExploreArticleNavigationClickedEvent
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import javax.inject.Inject

class NavigationView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @Inject lateinit var analyticsManager: AnalyticsManager

    init {
        inflate(context, R.layout.navigation_view, this)
        // Injection runs in the constructor so analyticsManager is set before any click stream can
        // fire.
        context.appComponent().injectNavigationView(this)
    }

    fun setPreviousPage(title: String, part: Int, totalParts: Int?) {
        findViewById<TextView>(R.id.previous_title).text = title
        // With totalParts given, for example part 2 of 5, both numbers go into previous_part; with
        // null, previous_part_short gets only the part.
        totalParts?.let {
            findViewById<TextView>(R.id.previous_part).text = context.getString(R.string.previous_part, part.toString(), totalParts.toString())
        } ?: run {
            findViewById<TextView>(R.id.previous_part).text = context.getString(R.string.previous_part_short, part.toString())
        }

    }

    fun setNextPage(title: String, part: Int, totalParts: Int?) {
        findViewById<TextView>(R.id.next_title).text = title
        totalParts?.let {
            findViewById<TextView>(R.id.next_part).text = context.getString(R.string.next_part, part.toString(), totalParts.toString())
        } ?: run {
            findViewById<TextView>(R.id.next_part).text = context.getString(R.string.next_part_short, part.toString())
        }
    }

    fun setNextVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden panel takes no layout space.
        findViewById<ConstraintLayout>(R.id.next).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setPreviousVisible(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.previous).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun getPreviousClicks() : Flowable<Unit> {
        // Tracking happens in doOnNext, so an event is logged once per subscriber per tap, and
        // only while subscribed. True marks a previous tap.
        return findViewById<ConstraintLayout>(R.id.previous).clicks().doOnNext {
            analyticsManager.track(ExploreArticleNavigationClickedEvent(true))
        }.toFlowable(BackpressureStrategy.LATEST)
    }

    fun getNextClicks() : Flowable<Unit> {
        return findViewById<ConstraintLayout>(R.id.next).clicks().doOnNext {
            // False marks a next tap.
            analyticsManager.track(ExploreArticleNavigationClickedEvent(false))
        }.toFlowable(BackpressureStrategy.LATEST)
    }
}
