/*
 * Card view that shows a call-to-action title, description and, for some types, an image, chosen
 * by a CtaCardType. The type is read once from the XML attribute during construction and can be
 * replaced through setType. It is turned into text and images only in onAttachedToWindow, so a
 * type change shows only after the next attach. Each bind method writes into the views of the
 * inflated cta_card_view layout.
 */
package com.velrivex.invest.ui.portfolio.cards

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.R as ViewIds

class CtaCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var type: CtaCardType

    init {
        FrameLayout.inflate(context, R.layout.cta_card_view, this)

        val typedArray =
            context.theme.obtainStyledAttributes(attrs, ViewIds.styleable.CtaCardView, 0, 0)
        // The attribute's integer order differs from the enum declaration order, so the mapping is
        // spelled out and ordinal cannot stand in for it. With no attribute set, the default 0
        // picks ADD_BANK. Any value outside 0 to 5 throws, and the view fails to construct.
        type = try {
            // The card type is the first attribute of the CtaCardView styleable
            when (typedArray?.getInteger(0, 0)) {
                0 -> CtaCardType.ADD_BANK
                1 -> CtaCardType.ENABLE_ONCHAIN
                2 -> CtaCardType.ENABLE_RECURRING
                3 -> CtaCardType.ENABLE_TAXES
                4 -> CtaCardType.DRAGONSTONE_SIGNED_IN
                5 -> CtaCardType.DRAGONSTONE_SIGNED_OUT
                else -> throw Exception("Unknown Cta Card View type")
            }
        } finally {
            // Runs even when the unknown-type exception is thrown, so the TypedArray is returned
            // in every case.
            typedArray?.recycle()
        }
    }

    fun getType() = type

    /**
     * Only stores the new type; nothing is rebound until the view is attached again.
     */
    fun setType(type: CtaCardType) {
        this@CtaCardView.type = type
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Edits the existing params in place, so it relies on the parent having set them before
        // attach. The card fills the parent's width and wraps its height.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        when (type) {
            CtaCardType.ADD_BANK -> bindAddBankCard()
            CtaCardType.ENABLE_ONCHAIN -> bindOnchainCard()
            CtaCardType.ENABLE_RECURRING -> bindRecurringCard()
            CtaCardType.ENABLE_TAXES -> bindTaxesCard()
            CtaCardType.DRAGONSTONE_SIGNED_IN -> bindDragonstoneSignedIn()
            CtaCardType.DRAGONSTONE_SIGNED_OUT -> bindDragonstoneSignedOut()
        }
    }

    /**
     * The Dragonstone cards set only the two texts and leave the image as the layout defines it.
     * Signed-in and signed-out differ only in the description string.
     */
    private fun bindDragonstoneSignedIn() {
        findViewById<TextView>(ViewIds.id.title).text = context.getString(R.string.dragonstone_title)
        findViewById<TextView>(ViewIds.id.description).text =
            context.getString(R.string.dragonstone_desc)
    }

    private fun bindDragonstoneSignedOut() {
        findViewById<TextView>(ViewIds.id.title).text = context.getString(R.string.dragonstone_title)
        findViewById<TextView>(ViewIds.id.description).text =
            context.getString(R.string.sign_in_transfer_summary)
    }

    private fun bindOnchainCard() {
        findViewById<TextView>(ViewIds.id.title).text =
            context.getString(R.string.onchain_cta_card_title)
        findViewById<TextView>(ViewIds.id.description).text =
            context.getString(R.string.onchain_cta_card_desc)
        findViewById<ImageView>(ViewIds.id.image).setImageResource(R.drawable.ic_paper_airplane_color)
    }

    private fun bindAddBankCard() {
        findViewById<TextView>(ViewIds.id.title).text =
            context.getString(R.string.card_add_bank_title)
        findViewById<TextView>(ViewIds.id.description).text =
            context.getString(R.string.card_add_bank_subtitle)
        findViewById<ImageView>(ViewIds.id.image).setImageResource(R.drawable.ic_card_bank)
    }

    private fun bindRecurringCard() {
        findViewById<TextView>(ViewIds.id.title).text =
            context.getString(R.string.recurring_cta_card_title)
        findViewById<TextView>(ViewIds.id.description).text =
            context.getString(R.string.recurring_cta_card_desc)
        findViewById<ImageView>(ViewIds.id.image).setImageResource(R.drawable.ic_calendar_purple)
    }

    private fun bindTaxesCard() {
        findViewById<TextView>(ViewIds.id.title).text =
            context.getString(R.string.taxes_cta_card_title)
        findViewById<TextView>(ViewIds.id.description).text =
            context.getString(R.string.taxes_cta_card_desc)
        findViewById<ImageView>(ViewIds.id.image).setImageResource(R.drawable.ic_taxes)
    }
}
