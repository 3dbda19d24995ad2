package com.velrivex.invest.domain.models

import io.reactivex.g_2

/**
 * stream yields lists of T; streamEach yields single T values.
 */
interface RemoteStore<T> {
    fun stream(): g_2<List<T>>
    fun streamEach(): g_2<T>
}
