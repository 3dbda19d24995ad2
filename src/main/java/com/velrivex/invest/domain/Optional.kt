/*
 * Both members test the one nullable field; orThrow throws NoSuchElementException on null, so
 * check isPresent first.
 */
package com.velrivex.invest.domain

/** A value that may be absent, for streams that cannot carry null. */
data class Optional<out T>(val value: T?) {
    val isPresent: Boolean get() = value != null
    val orThrow: T get() = value ?: throw NoSuchElementException("No value present")
}

typealias OptionalValue<T> = Optional<T>
