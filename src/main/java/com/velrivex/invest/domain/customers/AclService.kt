/*
 * Asynchronously produces a displayable message result for an Acl within a given user session.
 */
package com.velrivex.invest.domain.customers

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.models.Session
import io.reactivex.Single

interface AclService {
  fun displayMessage(session: Session, acl: Acl): Single<Result<AclDisplayMessage>>
}
