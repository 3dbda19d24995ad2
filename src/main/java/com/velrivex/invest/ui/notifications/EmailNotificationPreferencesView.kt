/*
 * Shows three mutually exclusive email promotion options as checkbox rows and reports the ticked
 * one as an EmailNotificationPreference stream. While the view is attached to a window, a tap on a
 * row or on its checkbox runs one of the select methods. That method ticks the row's box and
 * unticks the other two. setEmailNotificationPreference drives the same methods from code.
 * toFlowable watches the checked state of the three boxes, keeps only changes to true and maps
 * each to its enum value, so every selection, by tap or by code, comes out as one value.
 */
package com.velrivex.invest.ui.notifications

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import com.velrivex.invest.R
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class EmailNotificationPreferencesView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the click subscriptions made in onAttachedToWindow and is disposed in
     * onDetachedFromWindow.
     */
    private val disposables = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.email_preferences_view, this)

        // Each option is the same included layout holding its own title and checkBox, so the row
        // id is looked up first and the inner id inside that row; only the title text differs
        // between rows.
        findViewById<View>(R.id.all_promo).findViewById<TextView>(R.id.title).text =
                context.getString(R.string.notifications_settings_all_promo)
        findViewById<View>(R.id.invest_promo).findViewById<TextView>(R.id.title).text =
                context.getString(R.string.notifications_settings_invest_promo)
        findViewById<View>(R.id.no_promo).findViewById<TextView>(R.id.title).text =
                context.getString(R.string.notifications_settings_no_promo)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Tapping either the row or its box selects the option, so both click streams are merged.
        // LATEST keeps only the newest click if the consumer lags. Tapping a box that is already
        // ticked flips it off before the click handler runs; the handler then ticks it again on
        // the main thread, so toFlowable emits that same option a second time.
        disposables.add(
                Flowable.merge(
                        findViewById<View>(R.id.all_promo).clicks()
                                .toFlowable(BackpressureStrategy.LATEST),
                        findViewById<View>(R.id.all_promo).findViewById<CheckBox>(R.id.checkBox).clicks()
                                .toFlowable(BackpressureStrategy.LATEST))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { selectAllPromo() })

        disposables.add(
                Flowable.merge(
                        findViewById<View>(R.id.invest_promo).clicks()
                                .toFlowable(BackpressureStrategy.LATEST),
                        findViewById<View>(R.id.invest_promo).findViewById<CheckBox>(R.id.checkBox).clicks()
                                .toFlowable(BackpressureStrategy.LATEST))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { selectInvestPromo() })

        disposables.add(
                Flowable.merge(
                        findViewById<View>(R.id.no_promo).clicks()
                                .toFlowable(BackpressureStrategy.LATEST),
                        findViewById<View>(R.id.no_promo).findViewById<CheckBox>(R.id.checkBox).clicks()
                                .toFlowable(BackpressureStrategy.LATEST))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { selectNoPromo() })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Ends all three click subscriptions so they no longer hold this view.
        disposables.dispose()
    }

    /**
     * Sets checkbox state.
     */
    fun selectAllPromo() {
        // Ticks this option and unticks the other two, so exactly one box stays ticked. The other
        // two select methods mirror this with their own option first. For example,
        // selectInvestPromo turns the invest box true, which toFlowable emits as INVEST_PROMO; the
        // other boxes report false, which is filtered out.
        findViewById<View>(R.id.all_promo).findViewById<CheckBox>(R.id.checkBox).isChecked = true
        findViewById<View>(R.id.invest_promo).findViewById<CheckBox>(R.id.checkBox).isChecked = false
        findViewById<View>(R.id.no_promo).findViewById<CheckBox>(R.id.checkBox).isChecked = false
    }

    fun selectInvestPromo() {
        findViewById<View>(R.id.invest_promo).findViewById<CheckBox>(R.id.checkBox).isChecked = true
        findViewById<View>(R.id.all_promo).findViewById<CheckBox>(R.id.checkBox).isChecked = false
        findViewById<View>(R.id.no_promo).findViewById<CheckBox>(R.id.checkBox).isChecked = false
    }

    fun selectNoPromo() {
        findViewById<View>(R.id.no_promo).findViewById<CheckBox>(R.id.checkBox).isChecked = true
        findViewById<View>(R.id.invest_promo).findViewById<CheckBox>(R.id.checkBox).isChecked = false
        findViewById<View>(R.id.all_promo).findViewById<CheckBox>(R.id.checkBox).isChecked = false
    }

    /**
     * Shows a stored choice. Because this sets isChecked, toFlowable subscribers receive the
     * matching value just as after a tap. RxBinding's checkedChanges also emits the current state
     * on subscription, so a new toFlowable subscriber at once gets whichever option is already
     * ticked.
     */
    fun setEmailNotificationPreference(pref: EmailNotificationPreference) = when (pref) {
        EmailNotificationPreference.ALL_PROMO -> selectAllPromo()
        EmailNotificationPreference.INVEST_PROMO -> selectInvestPromo()
        EmailNotificationPreference.NO_PROMO -> selectNoPromo()
    }

    /**
     * Returns a [Flowable] which emits an [EmailNotificationPreference] item when it changes.
     */
    val toFlowable: Flowable<EmailNotificationPreference>
        get() = Flowable.merge(
                RxCompoundButton.checkedChanges(findViewById<View>(R.id.all_promo).findViewById<CheckBox>(R.id.checkBox))
                        .toFlowable(BackpressureStrategy.LATEST)
                        .filter { it }
                        .map { EmailNotificationPreference.ALL_PROMO },
                RxCompoundButton.checkedChanges(findViewById<View>(R.id.invest_promo).findViewById<CheckBox>(R.id.checkBox))
                        .toFlowable(BackpressureStrategy.LATEST)
                        .filter { it }
                        .map { EmailNotificationPreference.INVEST_PROMO },
                RxCompoundButton.checkedChanges(findViewById<View>(R.id.no_promo).findViewById<CheckBox>(R.id.checkBox))
                        .toFlowable(BackpressureStrategy.LATEST)
                        .filter { it }
                        .map { EmailNotificationPreference.NO_PROMO })
                .onBackpressureLatest()
}
