/*
 * Hands the widget list a PricesWidgetFactory for the requesting widget's intent.
 */
package com.velrivex.invest.ui.widget

import android.content.Intent
import android.widget.RemoteViewsService

class PricesWidgetService: RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory? {
        return PricesWidgetFactory(this, intent)
    }
}
