/*
 * Carries the timestamp that ratingDialogEpic stores when the rating dialog is viewed.
 */
package com.velrivex.invest.domain.model

class RatingDialogViewedAction(val timestamp: Long)
