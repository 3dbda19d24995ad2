/*
 * Holds a button's label and the link the button points to.
 */
package com.velrivex.invest.domain.feed

data class Cta (
        val buttonText: String,
        val buttonLink: String
)
