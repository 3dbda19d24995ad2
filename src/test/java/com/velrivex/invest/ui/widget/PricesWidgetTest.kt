/*
 * Checks the prices widget's rows against StubServer's rates. A widget is created through the
 * shadow AppWidgetManager with a minimum width of 180, and the PricesWidgetService factory for its
 * id is created and loaded. Each row is inflated, measured at 180 dp wide and read as texts. Row
 * order must follow the server's currencies by market cap, largest first, with a dollar price and
 * a short percentage after each name.
 */
package com.velrivex.invest.ui.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.velrivex.stub.server.StubServer
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class PricesWidgetTest {

    /** J6: the home-screen widget, at its default size, names the server's coins with their prices, largest market cap first (no coin moved). */
    @Test
    fun theWidgetListsPricesInTheMarketsOrder() {
        Jobs.launch()
        val app = RuntimeEnvironment.getApplication()
        val manager = AppWidgetManager.getInstance(app)
        val id = shadowOf(manager).createWidget(PricesWidgetProvider::class.java, R.layout.prices_widget)
        // The host gives it its default width (prices_widget_info's minWidth).
        manager.updateAppWidgetOptions(id, Bundle().apply { putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 180) })

        val factory = Robolectric.setupService(PricesWidgetService::class.java)
                .onGetViewFactory(Intent(app, PricesWidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))!!
        factory.onCreate()
        factory.onDataSetChanged()
        val views = (0 until factory.count).map { factory.getViewAt(it).apply(app, FrameLayout(app)) }
        val rows = views.map { Jobs.texts(it) }
        // each row fits in the widget's least height (110 dp)
        val dp = app.resources.displayMetrics.density
        views.forEach { it.measure(View.MeasureSpec.makeMeasureSpec((180 * dp).toInt(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED) }
        // measuredHeight is in pixels, so the 110 dp limit is scaled by density: at density 1.5 a
        // row must stay under 165 px.
        assertTrue(views.all { it.measuredHeight < 110 * dp })

        val rates = StubServer.store.ratesDoc().getJSONArray("data").let { a -> (0 until a.length()).map { a.getJSONObject(it).getJSONObject("attributes") } }
        // Market caps compare as BigDecimal of their units text, so "1000" ranks above "999",
        // which a plain string sort would reverse.
        val byMarketCap = rates.sortedByDescending { BigDecimal(it.getJSONObject("marketCap").getString("units")) }.map { it.getString("currency") }
        assertEquals(byMarketCap, rows.map { it[0] })
        // length < 7 allows at most six characters, such as "-12.3%".
        assertTrue(rows.toString(), rows.all { it[1].startsWith("$") && it[2].endsWith("%") && it[2].length < 7 })
    }
}
