/*
 * Turns FingerprintManager's callback-based scan into a cold Flowable, so each subscription starts
 * its own scan with its own CancellationSignal. Scanner callbacks become FingerprintEvent items in
 * the order the system delivers them. Errors, help messages and unrecognised fingers only emit,
 * which leaves the stream open for further attempts. Success emits and then completes.
 */
package com.velrivex.design.fingerprint

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import com.velrivex.design.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * Manages invoking the system fingerprint APIs.
 *
 * Authentication starts when a subscriber subscribes to [authenticate]. Scanner callbacks are
 * emitted as [FingerprintEvent]s; the stream completes once authentication succeeds, and
 * cancelling the subscription cancels the scan.
 *
 * @param cryptoObject optionally pass a [FingerprintManager.CryptoObject] used for encryption
 */
@SuppressLint("MissingPermission")
class FingerprintAuthProcess(val context: Context,
                             private val cryptoObject: FingerprintManager.CryptoObject? = null)
    : FingerprintManager.AuthenticationCallback() {

    /**
     * Resolved on first use; a null here means no scan starts, and the Flowable from authenticate
     * then never emits or ends.
     */
    val fingerprintManager: FingerprintManager? by lazy {
        context.getSystemService(FingerprintManager::class.java)
    }

    /**
     * The long lived flowable that emits [FingerprintEvent]s when the scanner is triggered.
     */
    fun authenticate(): Flowable<FingerprintEvent> {
        return Flowable.create<FingerprintEvent>({
            var cancellationSignal: CancellationSignal? = CancellationSignal()

            // Flags are 0, and a null handler delivers the callbacks on the main looper.
            fingerprintManager?.authenticate(cryptoObject, cancellationSignal, 0,
                    object : FingerprintManager.AuthenticationCallback() {
                        override fun onAuthenticationError(code: Int, message: CharSequence?) {
                            // A null message becomes the text "null", because toString on a
                            // nullable value yields that.
                            it.onNext(FingerprintEvent.FingerprintError(code, message.toString()))
                        }

                        override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
                            it.onNext(FingerprintEvent.FingerprintSucceeded(result))
                            it.onComplete()
                        }

                        override fun onAuthenticationFailed() {
                            it.onNext(FingerprintEvent.FingerprintFailed(
                                    context.getString(R.string.design_fingerprint_no_recognized)))
                        }

                        override fun onAuthenticationHelp(code: Int, message: CharSequence?) {
                            // Help prompts share the FingerprintError type, so subscribers can
                            // tell them apart from hard errors only by the code.
                            it.onNext(FingerprintEvent.FingerprintError(code, message.toString()))
                        }
                    }, null)

            // Clearing the reference after cancelling makes a second cancellation do nothing.
            it.setCancellable {
                cancellationSignal?.cancel()
                cancellationSignal = null
            }
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * FingerprintSucceeded keeps its result private, so code outside this class cannot read it.
     */
    sealed class FingerprintEvent() {
        class FingerprintSucceeded(private val result: FingerprintManager.AuthenticationResult?): FingerprintEvent()
        class FingerprintError(val code: Int, val message: String?): FingerprintEvent()
        class FingerprintFailed(val message: String? = null): FingerprintEvent()
    }
}
