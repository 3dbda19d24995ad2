/*
 * Renders the upcoming-transactions card as up to five fixed rows plus a view-all link, fed by
 * UpcomingTransactionCardPresenter. Construction inflates the layout and injects the presenter.
 * Attaching to a window attaches the view to the presenter, sets the layout params and subscribes
 * to states. Detaching clears that subscription and detaches the view. Each state that changes the
 * item list or the view-all flag rebinds every row, choosing texts, icon, click target, background
 * shape and divider from the row's position in the list.
 */
package com.velrivex.invest.ui.portfolio.cards

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat.getColor
import android.support.v4.content.ContextCompat.getDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.R.id as ViewIds
import com.velrivex.invest.activityComponent
import com.velrivex.invest.formatFromAmount
import com.velrivex.invest.getFrequencyDescription
import com.velrivex.invest.getScheduledForText
import com.velrivex.invest.getUpcomingBuyTitle
import com.velrivex.invest.setSelectableBackground
import com.velrivex.invest.domain.models.RecurringOrderItem
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.CurrencyIconView
import com.velrivex.invest.ui.recurring.RecurringBuyDetailsActivity
import com.velrivex.invest.ui.recurring.RecurringBuysActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import javax.inject.Inject

/**
 * addExtraSideMargin adds horizontal margins when the card is attached. The other parameters go
 * straight to FrameLayout.
 */
class UpcomingTransactionCardView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, val addExtraSideMargin: Boolean = false) : FrameLayout(context, attrs, defStyleAttr), MviView<UpcomingTransactionCardViewModel> {

    private val disposables = CompositeDisposable()
    @Inject lateinit var presenter: UpcomingTransactionCardPresenter
    /**
     * Row slots in display order: list index i is bound to itemIds[i], so items past the fifth are
     * never shown.
     */
    private val itemIds = arrayOf(R.id.upcoming_transaction1, R.id.upcoming_transaction2, R.id.upcoming_transaction3, R.id.upcoming_transaction4, R.id.upcoming_transaction5)

    /**
     * Injection happens here, so presenter is set before onAttachedToWindow uses it.
     */
    init {
        inflate(context, R.layout.upcoming_transaction_card_view, this)

        CardsComponentTwo.builder()
                .appComponent(context.activityComponent())
                .presenterModule(UpcomingTransactionCardViewModule())
                .build()
                .inject(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)
        // The parent must supply MarginLayoutParams, or this cast throws. The margins are
        // overwritten only when addExtraSideMargin is true.
        val layoutParams = layoutParams as MarginLayoutParams
        if (addExtraSideMargin) {
            layoutParams.marginStart = resources.getDimensionPixelSize(R.dimen.padding_10)
            layoutParams.marginEnd = resources.getDimensionPixelSize(R.dimen.padding_10)
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        setLayoutParams(layoutParams)

        findViewById<TextView>(ViewIds.view_all).setOnClickListener {
            context.startActivity(Intent(context, RecurringBuysActivity::class.java))
        }

        // The pair key skips states that differ only in numOfRecurring without changing the flag,
        // such as a count going from 6 to 7. observeOn moves rendering to the main thread because
        // views are touched there.
        disposables.add(presenter.states
                .distinctUntilChanged(StateToPairMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    bindUpcomingItems(it.upcomingTransactions, it.isViewAllVisible)
                    findViewById<TextView>(R.id.view_all).setVisibility(if (it.isViewAllVisible) View.VISIBLE else View.GONE)
                }
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes the subscription but keeps the CompositeDisposable usable, so a later
        // reattach can add a new one.
        disposables.clear()
        presenter.detachView()
    }

    override fun uiEvents(): Flowable<UiEvent> {
        // The card sends no UI events to the presenter.
        return Flowable.never()
    }

    private fun bindUpcomingItems(upcomingRecurringCollectionItems: List<RecurringOrderItem>?, isViewAllVisible: Boolean) {
        // One tinted drawable is created per bind and shared by every row's occurrence text.
        val periodicIcon = getDrawable(context, R.drawable.ic_recurring_small)?.apply {
            val color = getColor(context, R.color.design_gray_light_text)
            setTint(color)
        }

        itemIds.forEachIndexed { i, itemId ->
            val itemView : View = findViewById(itemId)
            val data = upcomingRecurringCollectionItems?.getOrNull(i)

            // A null list hides all five slots, and slots past the list's size are hidden too.
            if (upcomingRecurringCollectionItems == null || data == null) {
                itemView.visibility = View.GONE
            } else {
                // The plain icon is hidden for every bound row. CurrencyIconView shows the
                // collection icon if present, otherwise the currency icon, otherwise no logo.
                val icon = itemView.findViewById<ImageView>(ViewIds.icon).apply { visibility = View.GONE }
                val currencyIcon = itemView.findViewById<CurrencyIconView>(ViewIds.currency_icon).apply { visibility = View.VISIBLE }
                val collection = data.toCollection
                val currency = data.toCurrency

                when {
                    collection != null -> currencyIcon.setCollectionIcon(collection, R.dimen.padding_5)
                    currency != null -> currencyIcon.setCurrencyIcon(currency)
                    else -> currencyIcon.clearLogo()
                }

                itemView.findViewById<TextView>(R.id.label).text = data.getUpcomingBuyTitle(itemView.context, false)
                itemView.findViewById<TextView>(ViewIds.label2).text = data.getScheduledForText(itemView.context)
                itemView.findViewById<TextView>(ViewIds.amount).text = data.formatFromAmount()
                itemView.findViewById<TextView>(ViewIds.occurrence).apply {
                    text = data.getFrequencyDescription(context)
                    periodicIcon?.run { setCompoundDrawablesWithIntrinsicBounds(periodicIcon, null, null, null) }
                }

                itemView.setOnClickListener {
                    itemView.context.startActivity(RecurringBuyDetailsActivity.createIntent(itemView.context, data.id))
                }

                val containsOnlyOne = upcomingRecurringCollectionItems.size == 1
                val containsOnlyTwo = upcomingRecurringCollectionItems.size == 2
                // First and last are found with equals against the ends of the whole list, not by
                // slot index.
                val isFirst = upcomingRecurringCollectionItems.first() == data
                val isLast = upcomingRecurringCollectionItems.last() == data

                // A single item gets the full card shape, and the first item gets the top shape.
                // The last item gets the bottom shape only when no view-all link sits below it,
                // and every other row gets a selectable background.
                when {
                    containsOnlyOne -> itemView.setBackground(getDrawable(itemView.context, R.drawable.design_material_card_bg))
                    isFirst -> itemView.setBackground(getDrawable(itemView.context, R.drawable.material_card_item_background_top))
                    isLast && !isViewAllVisible -> itemView.setBackground(getDrawable(itemView.context, R.drawable.material_card_item_background_bottom))
                    else -> itemView.setSelectableBackground()
                }

                // With 2 items and no view-all, both rows hide their divider. With 3 items and no
                // view-all, size-2 is 1, so rows 1 and 2 hide theirs. With view-all and 5 items,
                // only row 4 hides it. With view-all and 8 items, lastIndex is 7, so no bound row
                // hides it.
                val hideDivider = (isFirst && containsOnlyTwo) ||
                        (isViewAllVisible && upcomingRecurringCollectionItems.lastIndex <= i) ||
                        (!isViewAllVisible && upcomingRecurringCollectionItems.size - 2 <= i)

                itemView.findViewById<View>(ViewIds.delimiter).visibility = if (hideDivider) View.GONE else View.VISIBLE
                itemView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Key for distinctUntilChanged: only the item list and the view-all flag trigger a rebind.
     */
    private object StateToPairMapper : Function<UpcomingTransactionCardViewModel, Pair<List<RecurringOrderItem>?, Boolean>> {

        override fun apply(it: UpcomingTransactionCardViewModel): Pair<List<RecurringOrderItem>?, Boolean> {
            return it.upcomingTransactions to it.isViewAllVisible
        }
    }
}
