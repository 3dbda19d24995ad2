/*
 * Sealed root for the parcelable actions, so a when over its subclasses can be exhaustive.
 */
package com.velrivex.invest.domain.customers

import android.os.Parcelable

sealed class ParcelableAction : Parcelable
