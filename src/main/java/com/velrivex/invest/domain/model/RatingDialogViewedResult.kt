/*
 * Stateless marker that ratingDialogEpic emits once for each handled action.
 */
package com.velrivex.invest.domain.model

object RatingDialogViewedResult
