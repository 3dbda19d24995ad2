/*
 * Builds a list of US districts, each pairing a code with a localized name from string resources,
 * with a gray placeholder entry first. It also turns a code back into its display name by
 * searching that list. findDistrictName calls getDistricts on every lookup, so the two always
 * agree and no list is cached.
 */
package com.velrivex.invest

import android.content.Context
import android.text.SpannableString
import com.velrivex.design.span.setTextColor
import com.velrivex.invest.domain.customers.District

/**
 * Each call creates a new list and resolves every string against the given context, so the names
 * follow that context's resources. The placeholder sits at index 0 with an empty code and text
 * colored through setTextColor. The other entries keep the order written here.
 */
fun District.Companion.getDistricts(context: Context) = listOf(
    District(
        code = "",
        name = SpannableString(context.getString(R.string.address_district_placeholder))
            .setTextColor(context, R.color.design_gray_light_text)
    ),
    District("AL", context.getString(R.string.us_district_al)),
    District("AK", context.getString(R.string.us_district_ak)),
    District("AS", context.getString(R.string.us_district_as)),
    District("AZ", context.getString(R.string.us_district_az)),
    District("AR", context.getString(R.string.us_district_ar)),
    District("CA", context.getString(R.string.us_district_ca)),
    District("CO", context.getString(R.string.us_district_co)),
    District("CT", context.getString(R.string.us_district_ct)),
    District("DE", context.getString(R.string.us_district_de)),
    District("DC", context.getString(R.string.us_district_dc)),
    District("FM", context.getString(R.string.us_district_fm)),
    District("FL", context.getString(R.string.us_district_fl)),
    District("GA", context.getString(R.string.us_district_ga)),
    District("GU", context.getString(R.string.us_district_gu)),
    District("HI", context.getString(R.string.us_district_hi)),
    District("ID", context.getString(R.string.us_district_id)),
    District("IL", context.getString(R.string.us_district_il)),
    District("IN", context.getString(R.string.us_district_in)),
    District("IA", context.getString(R.string.us_district_ia)),
    District("KS", context.getString(R.string.us_district_ks)),
    District("KY", context.getString(R.string.us_district_ky)),
    District("LA", context.getString(R.string.us_district_la)),
    District("ME", context.getString(R.string.us_district_me)),
    District("MH", context.getString(R.string.us_district_mh)),
    District("MD", context.getString(R.string.us_district_md)),
    District("MA", context.getString(R.string.us_district_ma)),
    District("MI", context.getString(R.string.us_district_mi)),
    District("MN", context.getString(R.string.us_district_mn)),
    District("MS", context.getString(R.string.us_district_ms)),
    District("MO", context.getString(R.string.us_district_mo)),
    District("MT", context.getString(R.string.us_district_mt)),
    District("NE", context.getString(R.string.us_district_ne)),
    District("NV", context.getString(R.string.us_district_nv)),
    District("NH", context.getString(R.string.us_district_nh)),
    District("NJ", context.getString(R.string.us_district_nj)),
    District("NM", context.getString(R.string.us_district_nm)),
    District("NY", context.getString(R.string.us_district_ny)),
    District("NC", context.getString(R.string.us_district_nc)),
    District("ND", context.getString(R.string.us_district_nd)),
    District("MP", context.getString(R.string.us_district_mp)),
    District("OH", context.getString(R.string.us_district_oh)),
    District("OK", context.getString(R.string.us_district_ok)),
    District("OR", context.getString(R.string.us_district_or)),
    District("PW", context.getString(R.string.us_district_pw)),
    District("PA", context.getString(R.string.us_district_pa)),
    District("PR", context.getString(R.string.us_district_pr)),
    District("RI", context.getString(R.string.us_district_ri)),
    District("SC", context.getString(R.string.us_district_sc)),
    District("SD", context.getString(R.string.us_district_sd)),
    District("TN", context.getString(R.string.us_district_tn)),
    District("TX", context.getString(R.string.us_district_tx)),
    District("UT", context.getString(R.string.us_district_ut)),
    District("VT", context.getString(R.string.us_district_vt)),
    District("VI", context.getString(R.string.us_district_vi)),
    District("VA", context.getString(R.string.us_district_va)),
    District("WA", context.getString(R.string.us_district_wa)),
    District("WV", context.getString(R.string.us_district_wv)),
    District("WI", context.getString(R.string.us_district_wi)),
    District("WY", context.getString(R.string.us_district_wy))
)

/**
 * Finds the display name for a code by exact, case-sensitive equality and returns the first match.
 * For example, "CA" gives the text of us_district_ca, while "ca" or "ZZ" match nothing and come
 * back unchanged, so an unknown code still shows something.
 */
fun District.Companion.findDistrictName(
    context: Context,
    code: String
): CharSequence = when {
    // Blank codes, including "" and spaces only, return "" here. This means the placeholder's
    // empty code is never matched, and its gray hint text never comes back as a name.
    code.isNotBlank() -> {
        // Every lookup rebuilds the whole list and reads all its strings before scanning. A
        // non-blank code with padding, such as " CA", is not trimmed, matches nothing and returns
        // " CA" through the elvis.
        getDistricts(context).firstOrNull { it.code == code }?.name ?: code
    }
    else -> ""
}
