package com.velrivex.invest.domain.balances

class UnlockFailed : UnlockResult()
