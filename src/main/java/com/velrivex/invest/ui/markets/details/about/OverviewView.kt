/*
 * Shows a currency's description and a list of tappable link rows, rebuilt from presenter states
 * while the view is attached to a window. Construction inflates the layout and injects the
 * presenter through a component. Attaching binds the view to the presenter and subscribes to its
 * states, and detaching undoes both. Only states with a non-null currency reach the main-thread
 * subscriber, which keeps the container's first child and replaces all other children with one row
 * per link.
 */
package com.velrivex.invest.ui.markets.details.about

import android.content.Context
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.activityComponent
import com.velrivex.invest.setSelectableBackground
import com.velrivex.invest.util.ChromeTabsLauncher
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.market_about_view.view.*

class OverviewView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), MviView<MarketAboutViewModel> {

    // Filled by component.inject in init, so it is set before any attach callback reads it.
    @Inject
    lateinit var presenter: OverviewPresenter

    // Holds the states subscription; it is cleared rather than disposed on detach, so it can take
    // a new subscription on the next attach.
    private val disposables = CompositeDisposable()

    private val chromeTabsLauncher = ChromeTabsLauncher(context)

    init {
        inflate(context, R.layout.market_about_view, this)

        val component = OverviewComponent.builder()
            .setAppComponent(context.activityComponent())
            .setOverviewModule(OverviewModule())
            .build()

        // Must run in init, because onAttachedToWindow reads presenter, and a lateinit property
        // throws if it is read before it is set.
        component.inject(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        presenter.attachView(this)

        chromeTabsLauncher.mayLaunchUrl()

        disposables.add(
            presenter.states
                .filter { it.currency != null }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                    // Non-null because the filter above drops states without a currency.
                    val currency = it.currency!!

                    text1.text = currency.description

                    val itemCount = container.childCount

                    // drop the link rows of a previous state, keeping the first child
                    if (itemCount > 1) {
                        // Example: a container holding the first child plus three old link rows
                        // has 4 children, so removeViews(1, 3) leaves only the first child.
                        val firstIndex = 1
                        val count = itemCount - firstIndex

                        container.removeViews(firstIndex, count)
                    }

                    it.currency.links.forEachIndexed { index, url ->

                        val root = LayoutInflater.from(context)
                            .inflate(R.layout.market_about_view_list_item, container, false)

                        val text = root.findViewById<TextView>(R.id.text)
                        val bottomDelimiter = root.findViewById<View>(R.id.delimiter)

                        // The last row hides its delimiter and takes the bottom-edge card
                        // background; every other row keeps its delimiter and gets a selectable
                        // background.
                        if (index == it.currency.links.lastIndex) {
                            bottomDelimiter.visibility = View.GONE
                            text.background = ContextCompat.getDrawable(text.context, R.drawable.material_card_item_background_bottom)
                        } else {
                            bottomDelimiter.visibility = View.VISIBLE
                            text.setSelectableBackground()
                        }

                        text.text = url.title
                        text.setTextColor(ContextCompat.getColor(context, R.color.primary))
                        text.setOnClickListener {
                            // The link's url is turned into a string and parsed, then opened
                            // through the custom-tab launcher.
                            val uri = Uri.parse(url.url.toString())
                            chromeTabsLauncher.launchUrl(uri)
                        }

                        container.addView(root)

                        // The arrow, tinted with the primary color, goes at the end of each row's
                        // text; it is skipped if the drawable can't be loaded.
                        val arrow = ContextCompat.getDrawable(context,
                            R.drawable.design_ic_arrow_small_up_right)
                        if (arrow != null) {
                            arrow.setTint(ContextCompat.getColor(context, R.color.primary))
                            text.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null)
                        }
                    }
                }
        )
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        presenter.detachView()

        disposables.clear()

        chromeTabsLauncher.unbind()
    }

    // The view emits no user events of its own.
    override fun uiEvents(): Flowable<UiEvent> {
        return Flowable.empty()
    }
}
