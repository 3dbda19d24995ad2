/*
 * Stores a device token in preferences and registers it with DeviceService while the session is
 * fully signed in. registerDevice pairs the latest session with the stored token, skips a pair
 * equal to the one before it, keeps only ready pairs and sends each one to the service. A failed
 * registration completes instead of failing, so later pairs still get through. The shared
 * "device_token" key connects saveDeviceToken's writes to registerDevice's reads.
 */
package com.velrivex.invest.domain.registration

import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.model.api.PreferenceStore
import com.velrivex.invest.domain.models.Session
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Predicate

class DeviceRegistrar(private val deviceService: DeviceService,private val sessionStore: SessionStore,private val preferencesStore:PreferenceStore) {

    // Registers the stored device token whenever a fully signed-in session and a non-blank token are available.
    fun registerDevice(): Completable =
            Flowable.combineLatest(sessionStore.observeSession(),preferencesStore.getStringRx("device_token"),SessionTokenCombiner)
                .distinctUntilChanged()
                .filter(ReadyToRegisterFilter)
                .flatMapCompletable{ it -> deviceService.register(it.first,it.second).onErrorComplete()}

    /**
     * fromCallable defers the work, so the token is written only when the returned Completable is
     * subscribed.
     */
    fun saveDeviceToken(deviceToken:String):Completable {
           return Completable.fromCallable{
            preferencesStore.putString("device_token",deviceToken)
        }
    }

    /**
     * combineLatest emits nothing until both the session and the token have emitted, then re-pairs
     * them whenever either one changes.
     */
    private object SessionTokenCombiner : BiFunction<Session,String,Pair<Session,String>>{
        override fun apply(isSignedIn: Session, deviceToken: String): Pair<Session,String> = Pair(isSignedIn,deviceToken)
    }

    private object ReadyToRegisterFilter: Predicate<Pair<Session,String>> {
        override fun test(pair: Pair<Session, String>): Boolean = isReady(pair)

        private fun isReady(pair: Pair<Session, String>):Boolean{
            val(session, deviceToken) = pair
            // isBlank also rejects tokens made only of whitespace: "  " fails, while "abc" passes
            // if the session is fully signed in.
            return session.isFullySignedIn && !deviceToken.isBlank()
        }
    }

}
