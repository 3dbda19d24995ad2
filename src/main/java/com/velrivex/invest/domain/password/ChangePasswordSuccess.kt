/*
 * Result emitted when the service reports Success for a change.
 */
package com.velrivex.invest.domain.password

class ChangePasswordSuccess : ChangePasswordResult()
