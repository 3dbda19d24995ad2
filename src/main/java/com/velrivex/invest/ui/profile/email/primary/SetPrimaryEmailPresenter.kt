/*
 * Drives the set-primary-email screen. It merges view events, the email identity loaded for
 * identityId, and save results from identityManager into one stream. SetPrimaryEmailReducer folds
 * that stream into a SetPrimaryEmailViewModel, starting from an empty default one.
 */
package com.velrivex.invest.ui.profile.email.primary

import com.velrivex.invest.domain.identity.IdentityCredentials
import com.velrivex.invest.domain.identity.IdentityManager
import com.velrivex.invest.mvi.BasePresenter
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer

class SetPrimaryEmailPresenter(
        private val identityManager: IdentityManager,
        private val identityId: String
) : BasePresenter<SetPrimaryEmailActivity, SetPrimaryEmailViewModel>() {

    init {
        bindStates()
    }

    override fun initialState(): SetPrimaryEmailViewModel = SetPrimaryEmailViewModel()

    override fun externalEvents(): Flowable<Any> =
            identityManager.getEmailIdentity(identityId)
                    .map<Any>(::EmailIdentityChanged)

    /**
     * publish gives both branches one shared subscription to the actions. Raw events pass through
     * unchanged, so the reducer still sees DismissedDialog. Each SaveClicked is also turned into
     * credentials with the click's password and run through the save transformer.
     */
    override fun eventMapper() = FlowableTransformer<Any, Any> { actions ->
        actions.publish { s ->
            Flowable.merge(
                    s,
                    s.ofType(SetPrimaryEmailEvent.SaveClicked::class.java)
                            .map { click: SetPrimaryEmailEvent.SaveClicked ->
                                IdentityCredentials(identityId, click.password)
                            }
                            .compose(identityManager.setPrimaryEmailTransformer))
        }
    }

    override fun reducer() = SetPrimaryEmailReducer
}
