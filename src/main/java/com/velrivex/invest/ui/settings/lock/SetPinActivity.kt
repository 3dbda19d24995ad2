/*
 * Screen for entering a PIN shown as four dots: keypad text goes to SetPinPresenter as PinInput
 * events, and each part of the emitted SetPinViewModel drives one piece of the UI. onCreate builds
 * the component and injects the presenter before the layout is set. onStart attaches the view and
 * subscribes to presenter states for the title, filled dots, keypad clearing, error shake and
 * finishing, and onStop detaches it. Each subscription maps or filters the state with one of the
 * nested Function or Predicate objects. The screen closes itself on the first state whose success
 * flag is true, or when the toolbar close icon is tapped.
 */
package com.velrivex.invest.ui.settings.lock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.vibrate
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import kotlinx.android.synthetic.main.set_pin_activity.*

class SetPinActivity : BaseActivity(), MviView<SetPinViewModel> {

    @Inject
    lateinit var presenter: SetPinPresenter

    // Inject before setting graph and setContentView so presenter is ready before any later step can
    // reach it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component combines the app component, this activity and a presenter provider; inject
        // then fills presenter from it.
        val component = SetPinComponentImpl.builder()
            .setAppComponent(appComponent())
            .setActivityHolder(ActivityHolder(this))
            .setSetPinPresenterProvider(SetPinPresenterProvider())
            .build()
        component.inject(this)
        graph = component

        setContentView(R.layout.set_pin_activity)

        // toolbar comes from the synthetic layout import, so this must follow setContentView; the
        // close icon only finishes the activity.
        toolbar.setToolbar(NavigationIcon.CLOSE, onNavigationClicked = {
            finish()
        })
    }

    override fun onStart() {
        super.onStart()
        // presenter.states is subscribed five separate times below, each switching to the main
        // thread before touching views; the keypad-clearing subscription fires on the first state
        // and again each time isSettingTentativePin flips.
        presenter.attachView(this)

        //Set title text
        onStartDisposables +=
            presenter.states
                .map(TitleMapper)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // toolbarTitleRes is a string resource id; the distinctUntilChanged above
                    // skips resetting the title when the id repeats.
                    toolbar.title = getString(it.toInt())
                }

        onStartDisposables +=
            presenter.states
                .map(PinTextMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Dot n is filled once the PIN has at least n characters, so "12" fills digit1
                    // and digit2 and clears digit3 and digit4; with no distinctUntilChanged, every
                    // state redraws all four dots.
                    if (it.isNotEmpty()) {
                        digit1.setImageResource(R.drawable.ic_circle_filled_purple_24dp)

                    } else {
                        digit1.setImageDrawable(null)
                    }
                    if (it.length > 1) {
                        digit2.setImageResource(R.drawable.ic_circle_filled_purple_24dp)
                    } else {
                        digit2.setImageDrawable(null)
                    }
                    if (it.length > 2) {
                        digit3.setImageResource(R.drawable.ic_circle_filled_purple_24dp)
                    } else {
                        digit3.setImageDrawable(null)
                    }
                    if (it.length > 3) {
                        digit4.setImageResource(R.drawable.ic_circle_filled_purple_24dp)
                    } else {
                        digit4.setImageDrawable(null)
                    }
                }

        //Clear current pin input
        onStartDisposables +=
            presenter.states
                .map(ErrorFlagMapper)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pinKeypadView.clear() }

        //Vibrate and shake layout on error
        onStartDisposables +=
            presenter.states
                .distinctUntilChanged(NavigationMapper)
                .filter( NavigationFilter )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe {
                    // Shakes only when the error value changes: errors A, null, A shake twice, but
                    // A repeated in consecutive states shakes once, because states are compared by
                    // error before null errors are filtered out.
                    vibrate()
                    digits_container.startAnimation(AnimationUtils.loadAnimation(this,  R.anim.design_wobble))
                }

        //Finish activity on success
        onStartDisposables +=
            presenter.states.filter( DismissFilter )
                .take( 1 )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe {
                    // take(1) ends this subscription after the first success state, so finish runs
                    // at most once per onStart.
                    finish()
                }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with attachView in onStart.
        presenter.detachView()
    }

    // Each string from the keypad becomes a PinInput carrying that whole string.
    override fun uiEvents(): Flowable<UiEvent> =
        pinKeypadView.observeText()
            .map(PinInputMapper)

    // Gives the string resource id used for the toolbar title.
    object TitleMapper : Function<SetPinViewModel, Int> {
        override fun apply(it: SetPinViewModel) = it.toolbarTitleRes
    }

    // Passes only states whose success is true; used to close the screen.
    object DismissFilter : Predicate<SetPinViewModel> {
        override fun test(it: SetPinViewModel) = it.success
    }

    object PinTextMapper : Function<SetPinViewModel, String> {
        override fun apply(it: SetPinViewModel) = it.currentPin
    }

    // isSettingTentativePin serves only as a change signal here: each flip clears the keypad.
    object ErrorFlagMapper : Function<SetPinViewModel, Boolean> {
        override fun apply(it: SetPinViewModel) = it.isSettingTentativePin
    }

    // Key for distinctUntilChanged: consecutive states with equal errors count as one.
    object NavigationMapper : Function<SetPinViewModel, PinError?> {
        override fun apply( vm: SetPinViewModel ) = vm.error
    }

    // Drops states without an error, so only errors trigger vibration and shaking.
    object NavigationFilter : Predicate<SetPinViewModel> {
        override fun test( it: SetPinViewModel ) = it.error!= null
    }

    object PinInputMapper : Function<String, PinInput> {
        override fun apply(it: String): PinInput {
            return PinInput( it )
        }
    }

    companion object {
        /**
         * Builds the intent that opens this screen; it carries no extras.
         */
        fun createIntent( context: Context ) =
            Intent( context, SetPinActivity::class.java )
    }

    // Fixed screen name for this activity, overriding the BaseActivity member.
    override val screenName = "Set Pin"
}
