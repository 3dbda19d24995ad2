/*
 * Handles the prices widget's lifecycle broadcasts. It tracks analytics when the first instance is
 * enabled and when instances are deleted, and on updates or option changes it rebuilds each
 * widget's RemoteViews. Every rebuild binds the list to PricesWidgetService with the widget id,
 * sets an empty view and a click template that opens MainActivity with MarketDetailActivity on
 * top, and then asks for the list data to be reloaded.
 */
package com.velrivex.invest.ui.widget

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.analytics.InstalledWidgetEvent
import com.velrivex.invest.domain.analytics.UninstalledWidgetEvent
import com.velrivex.invest.ui.main.MainActivity
import com.velrivex.invest.ui.markets.details.MarketDetailActivity

class PricesWidgetProvider : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        super.onEnabled(context)

        context.appComponent().getAnalyticsService().track(InstalledWidgetEvent())
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { updateWidget(context, appWidgetManager, it) }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        // Set before updating so that the factory's next onDataSetChanged lays the list out again
        // without fetching.
        PricesWidgetFactory.resizeFlags[appWidgetId] = true
        updateWidget(context, appWidgetManager, appWidgetId)

        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val rv = RemoteViews(context.packageName, R.layout.prices_widget)
        // The widget id extra lets each factory read its own widget's options.
        rv.setRemoteAdapter(
            R.id.list, Intent(context, PricesWidgetService::class.java)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        )
        rv.setEmptyView(R.id.list, R.id.empty_view)

        val intent = Intent(context, MainActivity::class.java)
        val builder = TaskStackBuilder.create(context)
        builder.addNextIntent(intent)
        builder.addNextIntent(Intent(context, MarketDetailActivity::class.java))
        // Request code 0 with FLAG_UPDATE_CURRENT gives every widget the same refreshed pending
        // intent. Each row completes it with setOnClickFillInIntent.
        val pendingIntent = builder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)

        rv.setPendingIntentTemplate(R.id.list, pendingIntent)

        appWidgetManager.updateAppWidget(appWidgetId, rv)
        // Triggers the factory's onDataSetChanged, so the list is refetched or just resized.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)

        context.appComponent().getAnalyticsService().track(UninstalledWidgetEvent())
    }
}
