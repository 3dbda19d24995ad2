/*
 * Spinner adapter that shows each District by its name and hides the first entry from the open
 * drop-down, so position 0 works as an unselected placeholder.
 */
package com.velrivex.invest.ui.onboarding.address

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.customers.District

class DistrictSpinnerAdapter(context: Context, districts: List<District>) :
    ArrayAdapter<District>(context, R.layout.simple_spinner_dropdown_item, districts) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row when one is given; otherwise it inflates a fresh
        // simple_spinner_item row.
        val view = (convertView as TextView?)
            ?: LayoutInflater.from(context).inflate(R.layout.simple_spinner_item, parent, false) as TextView
        view.text = getItem(position).name
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Position 0 renders empty_view, so the first district never appears as a choice in the
        // list.
        if (position == 0) {
            return LayoutInflater.from(context).inflate(R.layout.empty_view, parent, false)
        }
        // A fresh row is inflated here rather than reusing convertView, because a recycled row may
        // be the empty view and not a TextView.
        val view = LayoutInflater.from(context).inflate(R.layout.simple_spinner_dropdown_item, parent, false) as TextView
        view.text = getItem(position).name
        return view
    }
}
