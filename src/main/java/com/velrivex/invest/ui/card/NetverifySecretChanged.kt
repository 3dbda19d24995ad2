/*
 * CardIntent subtype carrying a secret string, which the generated toString also prints.
 */
package com.velrivex.invest.ui.card

data class NetverifySecretChanged(val secret: String) : CardIntent()
