/*
 * Activity-scoped graph that injects dependencies into VerifyEmailActivity.
 */
package com.velrivex.invest.ui.onboarding.email

import com.velrivex.invest.component.ActivityGraph

interface VerifyEmailComponent2 : ActivityGraph {
    fun inject(activity: VerifyEmailActivity)
}
