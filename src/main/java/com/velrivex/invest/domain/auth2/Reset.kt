/*
 * SessionEvent case without data; instances compare by identity, so test with is.
 */
package com.velrivex.invest.domain.auth2

class Reset : SessionEvent()
