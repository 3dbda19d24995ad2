/*
 * AuthBase case with no data; as a plain class, each instance is unequal to every other, so test
 * it with is.
 */
package com.velrivex.invest.domain.auth2

class Dismissed : AuthBase()
