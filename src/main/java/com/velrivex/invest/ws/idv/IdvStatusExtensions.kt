/*
 * Copies the entity's status string unchanged into the domain IdvStatus.
 */
package com.velrivex.invest.ws.idv

import com.velrivex.invest.domain.idv.model.IdvStatus

internal fun IdvStatusEntity.toIdvStatus(): IdvStatus {
    return IdvStatus(
            status = status
    )
}
