/*
 * Takes a TransactionCardView; the view hands itself through this to the built cards component
 * during init.
 */
package com.velrivex.invest.ui.portfolio.cards

interface TransactionCardListener {

    fun onCardBound(transactionCardView: TransactionCardView)
}
