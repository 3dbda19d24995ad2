/*
 * An OrderAction subclass with no fields, so it carries no data.
 */
package com.velrivex.invest.domain.actions

class OrderEmpty: OrderAction()
