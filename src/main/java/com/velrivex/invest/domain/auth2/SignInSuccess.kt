/*
 * SignInResult case holding the Session; equality compares that session value.
 */
package com.velrivex.invest.domain.auth2

import com.velrivex.invest.domain.models.Session

data class SignInSuccess(val session: Session) : SignInResult()
