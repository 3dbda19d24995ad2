/*
 * SessionEvent case without payload; compare using is, since equality is by identity.
 */
package com.velrivex.invest.domain.auth2

class Timeout : SessionEvent()
