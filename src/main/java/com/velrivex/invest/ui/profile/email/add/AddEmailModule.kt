/*
 * Provides AddEmailPresenter by asking the activity for the "AddEmailPresenter" key, with a lambda
 * that builds one from identityManager, and casting the result.
 */
package com.velrivex.invest.ui.profile.email.add

import com.velrivex.invest.domain.identity.IdentityManager
import com.velrivex.invest.ui.BaseActivity
import dagger.Module
import dagger.Provides

@Module
class AddEmailModule {
    @Provides fun providePresenter(activity: BaseActivity, identityManager: IdentityManager)
            = activity.getPresenter("AddEmailPresenter", { AddEmailPresenter(identityManager) }) as AddEmailPresenter
}
