/*
 * Binds each CountryCode to the TextView root of a spinner layout, reusing a recycled view when
 * one is given and inflating a new one otherwise.
 */
package com.velrivex.invest.countryspinner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.models.CountryCode
import com.velrivex.invest.formatCountryCode

/**
 * Spinner adapter over countries, each shown with its dial code; an entry with an empty code (the
 * placeholder callers put at position 0) is shown by its name alone.
 */
class CountrySpinnerAdapter(context: Context, private val countries: List<CountryCode>) :
    ArrayAdapter<CountryCode>(context, R.layout.simple_spinner_dropdown_item, countries) {

    /**
     * The position of the first entry with the given code, or -1 when no entry has it.
     */
    fun indexOfCode(code: String) = countries.indexOfFirst { it.code == code }

    /**
     * The closed spinner uses simple_spinner_item and the open list simple_spinner_dropdown_item;
     * both go through bind.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        bind(convertView ?: LayoutInflater.from(context).inflate(R.layout.simple_spinner_item, parent, false), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        bind(convertView ?: LayoutInflater.from(context).inflate(R.layout.simple_spinner_dropdown_item, parent, false), position)

    private fun bind(view: View, position: Int): View {
        // The view is cast to TextView, so both spinner layouts must have a TextView as their
        // root.
        val country = countries[position]
        (view as TextView).text = if (country.code.isEmpty()) country.name else country.formatCountryCode()
        return view
    }
}
