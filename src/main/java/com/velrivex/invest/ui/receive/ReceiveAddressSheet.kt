/*
 * Shows a three-page bottom sheet for receiving a currency: page 0 holds the show button, page 1
 * shows the address with a QR code and share and copy buttons, and page 2 confirms the copy.
 * uiEvents turns button clicks into page events, and ReceivePresenter's reducer folds them
 * together with address updates into view models. Each subscription made in onAttachedToWindow
 * renders one aspect of that state onto the three views inflated in init. The page number drives
 * the pager, the clipboard copy and an automatic dismiss 1500 ms after page 2 appears.
 */
package com.velrivex.invest.ui.receive

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velrivex.android.shared.qrcode.QrCodeGenerator
import com.velrivex.design.view.ExpandedBottomSheetDialog
import com.velrivex.invest.R
import com.velrivex.invest.R as ViewIds
import com.velrivex.invest.activityComponent
import com.velrivex.invest.copyToClipboard
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.makeBottomSheetTransparent
import com.velrivex.invest.ui.CurrencyIconView
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@SuppressLint("InflateParams")
class ReceiveAddressSheet(context: Context, currency: Currency2) : ExpandedBottomSheetDialog(context),
    MviView<ReceiveAddressBottomSheetViewModel> {

    /**
     * This is lateinit and first read in onAttachedToWindow, so it must be assigned before the
     * sheet is attached, or that read throws.
     */
    @Inject
    internal lateinit var presenter: ReceivePresenter

    private val disposables = CompositeDisposable()
    /**
     * The three pager pages are indexed 0, 1 and 2 by ReceiveAddressPagerAdapter, and the
     * subscriptions write into them directly.
     */
    private val showAddressView: View
    private val shareAddressView: View
    private val copyAddressSuccessView: View

    /**
     * Show clicks map to page 1 and copy clicks map to page 2. LATEST backpressure keeps only the
     * newest click if downstream lags. It reads the views inflated in init, so it works only after
     * construction.
     */
    override fun uiEvents(): Flowable<UiEvent> {
            val showEvents = RxView.clicks(showAddressView.findViewById<Button>(ViewIds.id.show_address_button))
                .map(AnyToUnit)
                .toFlowable(BackpressureStrategy.LATEST)
                .map(ShowEventMapper)

            val copyEvents = RxView.clicks(shareAddressView.findViewById<Button>(ViewIds.id.copy_address_button))
                .map(AnyToUnit)
                .toFlowable(BackpressureStrategy.LATEST)
                .map(CopyEventMapper)

            return Flowable.merge(showEvents, copyEvents)
        }

    init {
        setContentView(R.layout.usdc_bottom_sheet_layout)
        makeBottomSheetTransparent()

        PortfolioComponentImpl.builder()
            .setAppComponent(context.activityComponent())
            .setPortfolioModule(ReceivePresenterFactory(currency))
            .build()
            .render(this)

        // These are inflated without a parent because the pager adapter adds them to its container
        // when each page is instantiated.
        showAddressView = LayoutInflater.from(context).inflate(R.layout.usdc_show_address_view, null)
        shareAddressView = LayoutInflater.from(context).inflate(R.layout.usdc_share_address_view, null)
        copyAddressSuccessView = LayoutInflater.from(context).inflate(R.layout.usdc_copy_address_success_view, null)

        val va = findViewById<ViewPager>(ViewIds.id.view_pager)!!
        va.adapter = ReceiveAddressPagerAdapter(showAddressView, shareAddressView, copyAddressSuccessView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)

        // Move the pager to the current page whenever it changes, once the address is available
        disposables.add(presenter.states.filter(AddressAvailableFilter)
            .distinctUntilChanged(PageNumberMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<ReceiveAddressBottomSheetViewModel> { vm ->
                findViewById<ViewPager>(ViewIds.id.view_pager)!!.setCurrentItem(vm.page, true)

                // Copy the address to the clipboard once we display the success view
                if (2 == vm.page) {
                    // Page 2 is reached only through the copy button. Because distinctUntilChanged
                    // keys on the page, this runs once per move to page 2, and the address filter
                    // upstream keeps address!! from throwing.
                    context.copyToClipboard(context.getString(R.string
                        .usdc_copy_address_clipboard_label, vm.currency.code), vm.address!!)
                    // The copy address success page has a unique background layout with rounded corners
                    findViewById<FrameLayout>(ViewIds.id.container2)!!
                        .background = ContextCompat
                        .getDrawable(context, R.drawable.design_rounded_corners_background_purple_dark)
                    findViewById<LinearLayout>(ViewIds.id.header)!!.visibility = View.INVISIBLE
                }
            })
        )

        // Generate and display the QR code when the address is available
        disposables.add(presenter.states
            .filter(QrAddressAvailableFilter)
            .map(QrContentMapper)
            .distinctUntilChanged()
            .map(Function<String, Bitmap> {
                // This runs only when the address string changes, so a repeated state with the
                // same address is not re-encoded. The bitmap size comes from the
                // share_qr_code_size dimension, in pixels.
                QrCodeGenerator.encodeToBitmap(it, context.resources.getDimensionPixelSize(R.dimen.share_qr_code_size))
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Bitmap> {
                shareAddressView.findViewById<ImageView>(ViewIds.id.qr_code).setImageBitmap(it)
            }))

        // Update the view with currency specific data
        disposables.add(presenter.states.map(CurrencyMapper)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Currency2> { currency ->
                findViewById<TextView>(ViewIds.id.header_text)!!.text = context.getString(
                    R.string.usdc_show_address_section_title,
                    currency.code)

                // This stream has no address filter, so the icon and titles render from the
                // initial state before any address arrives. distinctUntilChanged skips reruns
                // while the currency stays the same.
                showAddressView.findViewById<CurrencyIconView>(R.id.currency_icon).setCurrencyIcon(currency)
                showAddressView.findViewById<TextView>(ViewIds.id.title).text = context.getString(
                    R.string.usdc_show_address_title,
                    currency.code)
                // Sets the success page icon ahead of time, so it is ready when the pager reaches
                // page 2.
                copyAddressSuccessView.findViewById<CurrencyIconView>(R.id.icon).setCurrencyIcon(
                        currency,
                        CurrencyIconView.IconType.RECEIVE_ADDRESS_SUCCESS)
            }))

        // Close shortly after the success page is shown
        disposables.add(presenter.states.filter(SuccessPageFilter)
            .take(1)
            .delay(1500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<ReceiveAddressBottomSheetViewModel> {
                // Because of take(1), only the first page-2 state counts. The 1500 ms delay keeps
                // the success page visible before the dismiss. delay emits on the computation
                // scheduler, which is why the result is moved back to the main thread.
                dismiss()
            })
        )

        // Update the address text whenever the address is available
        disposables.add(presenter.states.filter(ShareAddressAvailableFilter)
            .map(AddressTextMapper)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<String> {
                // ShareAddressAvailableFilter upstream ensures that AddressTextMapper's !! sees a
                // non-null address.
                shareAddressView.findViewById<TextView>(ViewIds.id.address).text = it
            }))

        // Map address share button clicks to share intents.
        val shareClickEvents = RxView.clicks(shareAddressView.findViewById<Button>(ViewIds.id.share_address_button))
            .map(AnyToUnit)
            .toFlowable(BackpressureStrategy.LATEST)
        // withLatestFrom drops clicks until the filtered states have emitted once, so tapping
        // share before any address exists does nothing. After that, each click uses the newest
        // state that has an address.
        disposables.add(shareClickEvents.withLatestFrom(presenter.states.filter(ShareIntentAddressFilter),
            BiFunction<Unit, ReceiveAddressBottomSheetViewModel, Intent> { _, vm ->
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, vm.address)
                sendIntent.type = "text/plain"
                // createChooser wraps the plain-text send intent so the user picks the target app,
                // and the chooser title includes the currency code.
                Intent.createChooser(sendIntent, context.getString(R.string.usdc_share_address_dialog_title, vm.currency
                    .code))
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Intent> { context.startActivity(it) })
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
        // Disposing stops every render subscription, including a dismiss still waiting on its
        // delay.
        disposables.dispose()
    }

    // region Implementation

    internal class ReceiveAddressPagerAdapter(
        private val showAddressView: View,
        private val shareAddressView: View,
        private val copyAddressSuccessView: View
    ) : PagerAdapter() {

        override fun getCount(): Int {
            // The count is fixed at three pages, matching the page indices 0, 1 and 2 used by the
            // events.
            return 3
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the page view itself as the key, so comparing against that
            // view is enough.
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Any position other than 0 or 1 yields the success view, which covers page 2.
            val view = when (position) {
                0 -> showAddressView
                1 -> shareAddressView
                else -> copyAddressSuccessView
            }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the same view instance that instantiateItem added, so it can be added again
            // later.
            container.removeView(`object` as View)
        }
    }

    // endregion
}
