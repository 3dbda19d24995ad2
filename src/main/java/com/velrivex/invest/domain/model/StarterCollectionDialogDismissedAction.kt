/*
 * Stateless input signal that makes starterCollectionEpic store the dismissal flag.
 */
package com.velrivex.invest.domain.model

object StarterCollectionDialogDismissedAction
