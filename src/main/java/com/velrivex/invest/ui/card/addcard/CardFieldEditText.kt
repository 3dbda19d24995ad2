/*
 * An EditText that turns cursor moves and paste actions into streams instead of acting on them
 * itself. Each selection change pushes its start index into cursorSelectionProcessor. A paste
 * reads the first clipboard item as text and pushes it into pasteTextProcessor, and the field's
 * own text stays unchanged. Subscribers decide what the field shows next.
 */
package com.velrivex.invest.ui.card.addcard

import android.content.ClipboardManager
import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet
import io.reactivex.processors.PublishProcessor

/**
 * A card form field whose text comes from the state: it reports cursor moves and pasted text
 * instead of editing itself on a paste.
 */
class CardFieldEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    // Nullable because TextView's constructor moves the cursor before these are created.
    val cursorSelectionProcessor: PublishProcessor<Int>? = PublishProcessor.create<Int>()

    val pasteTextProcessor: PublishProcessor<String>? = PublishProcessor.create<String>()

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // Only selStart is sent, so a range selection reports the index where it begins.
        cursorSelectionProcessor?.onNext(selStart)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val text = clipboard?.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)
            if (text != null) {
                pasteTextProcessor?.onNext(text.toString())
            }
            // Returning true marks the paste as handled, so the default paste never inserts text;
            // an empty or non-text clipboard sends nothing at all.
            return true
        }
        return super.onTextContextMenuItem(id)
    }
}
