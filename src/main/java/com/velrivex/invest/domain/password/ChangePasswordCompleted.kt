/*
 * Emitted first by the change processor, ahead of the service outcome.
 */
package com.velrivex.invest.domain.password

class ChangePasswordCompleted : ChangePasswordResult()
