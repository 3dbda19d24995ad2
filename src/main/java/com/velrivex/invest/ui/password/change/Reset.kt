/*
 * Intent that makes StateReducer clear the stored change-password error.
 */
package com.velrivex.invest.ui.password.change

class Reset : ChangePasswordIntent()
