/*
 * Provides a card that needs no arguments, with an empty id, an empty type and position 1.
 */
package com.velrivex.invest.domain.feed

class DefaultCard: Card2("", "", 1)
