/*
 * Declares the sealed, parcelable base type for Acl reasons; it has no members of its own.
 */
package com.velrivex.invest.domain.customers

import android.os.Parcelable

sealed class AclReason : Parcelable {}
