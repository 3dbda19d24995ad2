/*
 * Stateless buy error event; as a plain class, its instances compare by identity.
 */
package com.velrivex.invest.ui.buy

class BuyErrorState : BuyEvent()
