/*
 * SessionEvent case with no data; equality is by identity, so match it with is.
 */
package com.velrivex.invest.domain.auth2

class Expired : SessionEvent()
