/*
 * Shows the user's profile and email list, driven by a stream of ProfileViewModel states from an
 * injected ProfilePresenter. onCreate builds the injection component and the views; onStart
 * attaches to the presenter and subscribes each view to one field of the state, using the selector
 * objects so each view is redrawn only when its own field changes; onStop detaches. Results from
 * the edit screen flow the other way: onActivityResult pushes a PiiChanged into a processor that
 * uiEvents exposes. Clicks on the Facebook card, the edit menu item and email rows open other
 * screens.
 */
package com.velrivex.invest.ui.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.findDistrictName
import com.velrivex.invest.setToolbar
import com.velrivex.invest.domain.customers.District
import com.velrivex.invest.domain.customers.PersonalInfo
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.profile.edit.EditProfileActivity
import com.velrivex.invest.ui.profile.email.EmailDetailActivity
import com.velrivex.invest.ui.profile.email.add.AddEmailActivity
import com.velrivex.invest.ui.settings.facebook.FacebookActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import kotlinx.android.synthetic.main.profile_activity.*
import timber.log.Timber

/**
 * MviView<ProfileViewModel> is the type passed to attachView, and EmailClickListener lets the
 * email adapter report row and add-button clicks back here.
 */
class ProfileActivity : BaseActivity(), MviView<ProfileViewModel>, EmailAdapter.EmailClickListener {
    /**
     * Set by component.inject in onCreate; reading it before that throws, so onStart depends on
     * onCreate having run first.
     */
    @Inject lateinit var profilePresenter: ProfilePresenter
    private lateinit var emailAdapter: EmailAdapter
    /**
     * Holds the view's outgoing events; as a BehaviorProcessor it keeps the latest PiiChanged and
     * replays it to any later subscriber, so an edit result emitted while nobody is subscribed is
     * not lost.
     */
    private val piiChanges: BehaviorProcessor<ProfilePresenter.PiiChanged> = BehaviorProcessor.create()

    companion object {
        // Request code for the edit screen, checked in onActivityResult to tell its result apart
        // from any other.
        private const val PROFILE_EDIT_REQUEST = 132
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Graph creation
        val component = ProfileComponentImpl.builder()
            .appComponent(appComponent())
            .activityHolder(ActivityHolder(this))
            .profileModule(ProfilePresenterProvider())
            .build()

        // The component is stored in graph and injected in the same step, so profilePresenter is
        // ready before the layout is set and before any later lifecycle call.
        graph = component
        component.inject(this)

        // UI building
        setContentView(R.layout.profile_activity)

        // The menu item launches the edit screen for a result and returns true to mark the click
        // handled; the edited data comes back through onActivityResult with request code 132.
        toolbar.setToolbar(
            NavigationIcon.CLOSE,
            menuRes = R.menu.menu_edit,
            onNavigationClicked = { finish() },
            onMenuItemClicked = {
                Timber.i("Clicked on Edit Profile")
                startActivityForResult(Intent(this, EditProfileActivity::class.java), PROFILE_EDIT_REQUEST)
                true
            }
        )

        facebook_card.setOnClickListener {
            Timber.i("Clicked on Facebook")
            startActivity(Intent(this, FacebookActivity::class.java))
        }

        // The adapter gets this activity as its click listener, which is how onEmailClick and
        // onAddEmailClick below are reached.
        emailAdapter = EmailAdapter(this)
        email_recycler.apply {
            layoutManager = LinearLayoutManager(this@ProfileActivity)
        }
        email_recycler.apply {
            adapter = emailAdapter
        }
    }

    override fun onStart() {
        super.onStart()
        // Attaches before the subscriptions below; each pipeline is added to onStartDisposables,
        // and detachView in onStop is the matching step.
        profilePresenter.attachView(this)

        // Passes a state only when its email list differs by equals from the previous one, then
        // picks the list out; the whole list is handed to the adapter each time.
        onStartDisposables += profilePresenter.states
            .distinctUntilChanged(EmailsSelector)
            .map(EmailListSelector)
            .observeOn(mainThread())
            .subscribe { emailAdapter.setEmails(it) }

        // The filter comes before the unwrap because the cast would throw on null; states without
        // a limit are skipped, leaving the adapter's last value in place.
        onStartDisposables += profilePresenter.states
            .filter(MaxEmailsPresentPredicate)
            .map(MaxEmailsUnwrapper)
            .distinctUntilChanged()
            .observeOn(mainThread())
            .subscribe { emailAdapter.setMaxEmails(it) }

        // Each text pipeline maps to one field first and then drops repeats, so a state where only
        // the city changed redraws city_text alone; observeOn keeps view writes on the main
        // thread.
        onStartDisposables += profilePresenter.states
            .map(FirstNameSelector)
            .distinctUntilChanged()
            .observeOn(mainThread())
            .subscribe { first_name_text.text = it }

        onStartDisposables += profilePresenter.states
            .map(LastNameSelector)
            .distinctUntilChanged()
            .observeOn(mainThread())
            .subscribe { last_name_text.text = it }

        onStartDisposables += profilePresenter.states
            .map(CountrySelector)
            .distinctUntilChanged()
            .observeOn(mainThread())
            .subscribe { country_text.text = it }

        onStartDisposables += profilePresenter.states
            .map(AddressSelector)
            .distinctUntilChanged()
            .observeOn(mainThread())
            .subscribe { address_text.text = it }

        onStartDisposables += profilePresenter.states
            .map(CitySelector)
            .distinctUntilChanged()
            .observeOn(mainThread())
            .subscribe { city_text.text = it }

        // The district lookup sits after distinctUntilChanged and before observeOn, so it runs
        // only when the state code changes, and on the thread the state arrived on rather than the
        // main thread.
        onStartDisposables += profilePresenter.states
            .map(StateSelector)
            .distinctUntilChanged()
            .map { District.findDistrictName(this, it) }
            .observeOn(mainThread())
            .subscribe { state_text.text = it }

        onStartDisposables += profilePresenter.states
            .map(PostalCodeSelector)
            .distinctUntilChanged()
            .observeOn(mainThread())
            .subscribe { postal_code_text.text = it }

        // Keyed on the Facebook identity but passes the whole view model on, so the card is shown
        // or hidden only when that identity changes, including to or from null.
        onStartDisposables += profilePresenter.states
            .distinctUntilChanged(FacebookSelector)
            .observeOn(mainThread())
            .subscribe {
                val facebookCard = facebook_card
                if (it.facebookIdentity != null) {
                    facebookCard.visibility = View.VISIBLE
                } else {
                    facebookCard.visibility = View.GONE
                }
            }

        // The edit menu item follows hasPii: disabled while it is false, enabled when it is true.
        onStartDisposables += profilePresenter.states
            .map(EditEnabledSelector)
            .distinctUntilChanged()
            .observeOn(mainThread())
            .subscribe {
                val editButton = toolbar.menu.findItem(R.id.action_edit)
                editButton.isEnabled = it
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the edit request whose intent carries a pii PersonalInfo
        // becomes a PiiChanged; a cancel, other request or missing extra sends nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == PROFILE_EDIT_REQUEST && data != null) {
            data.getParcelableExtra<PersonalInfo>("pii")?.let {
                piiChanges.onNext(ProfilePresenter.PiiChanged(it))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with attachView in onStart.
        profilePresenter.detachView()
    }

    override val screenName = "Profile"
    /**
     * Exposes the PiiChanged events from piiChanges as UiEvent through the identity mapping.
     */
    override fun uiEvents(): Flowable<UiEvent> = piiChanges.map(PiiChangeIdentity)

    override fun onEmailClick(id: String) {
        Timber.i("Clicked on an Email")
        // createIntent receives the email id the adapter reported for the clicked row.
        startActivity(EmailDetailActivity.createIntent(this, id))
    }

    override fun onAddEmailClick() {
        Timber.i("Clicked on 'Add an email' button")
        startActivity(Intent(this, AddEmailActivity::class.java))
    }
}
