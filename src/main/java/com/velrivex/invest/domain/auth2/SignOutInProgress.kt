/*
 * Takes no arguments and adds nothing beyond what AuthBase provides.
 */
package com.velrivex.invest.domain.auth2

class SignOutInProgress : AuthBase()
