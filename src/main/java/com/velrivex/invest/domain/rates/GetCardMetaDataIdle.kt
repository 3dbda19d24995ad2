/*
 * State emitted first for each lookup; a new instance is created every time.
 */
package com.velrivex.invest.domain.rates

class GetCardMetaDataIdle : GetCardMetaDataState()
