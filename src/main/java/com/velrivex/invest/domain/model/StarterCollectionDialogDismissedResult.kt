/*
 * Stateless marker that starterCollectionEpic emits after each dismissal write.
 */
package com.velrivex.invest.domain.model

object StarterCollectionDialogDismissedResult
