/*
 * Runs a form screen that edits the customer's personal info and hands the saved values back to
 * the calling screen. onCreate builds the Dagger component, injects the presenter, and sets up the
 * toolbar, the district spinner and a reusable error dialog. Save clicks and dialog dismissals go
 * into two PublishProcessors, which uiEvents merges for the presenter. onStart attaches the view
 * and then subscribes four times to the presenter's states: to fill the form once, to finish with
 * a result on the first successful save, to show progress, and to show save errors. onStop
 * detaches the view again.
 */
package com.velrivex.invest.ui.profile.edit

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.getDistricts
import com.velrivex.invest.setToolbar
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.customers.District
import com.velrivex.invest.domain.customers.CustomerError
import com.velrivex.invest.domain.customers.PersonalInfo
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.onboarding.address.DistrictSpinnerAdapter
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import kotlinx.android.synthetic.main.edit_profile_activity.*
import timber.log.Timber
import com.velrivex.invest.ui.profile.edit.EditState as EditProfileState

class EditProfileActivity : BaseActivity(), MviView<EditProfileState> {

    @Inject
    lateinit var editProfilePresenter: ProfileEditViewModel

    override val screenName = "Edit Profile"

    /**
     * A PublishProcessor does not replay, so a click emitted while nothing subscribes to uiEvents
     * is dropped.
     */
    private val clickSave = PublishProcessor.create<EditProfileEvent.SaveClicked>()
    private val dismissedErrorDialog = PublishProcessor.create<EditProfileEvent.DismissedDialog>()

    /**
     * Kept on the instance rather than in the state, so later states, and later onStart calls on
     * the same instance, never overwrite what the user has typed.
     */
    private var formPopulated = false

    private lateinit var districtAdapter: DistrictSpinnerAdapter
    private lateinit var districts: List<District>
    private lateinit var errorDialog: AlertDialog

    override fun uiEvents(): Flowable<UiEvent> =
            Flowable.merge(clickSave, dismissedErrorDialog)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter itself comes from EditProfileModule, which asks this activity for a
        // presenter stored under a fixed key.
        val component = EditProfileComponentImpl.builder()
                .setUserComponent(appComponent())
                .setAppComponent(ActivityHolder(this))
                .setModule(EditProfileModule())
                .build()
        graph = component
        component.inject(this)

        // Must run before the toolbar and field references below, because the synthetic view
        // properties look them up in this layout.
        setContentView(R.layout.edit_profile_activity)

        // The close icon goes through the same discard confirmation as the back button, so both
        // exits ask before throwing edits away.
        toolbar.setToolbar(NavigationIcon.CLOSE,
                menuRes = R.menu.menu_save,
                onNavigationClicked = { showDiscardDialog() },
                onMenuItemClicked = { menuItemId ->

                    if (menuItemId == R.id.action_save) {
                        Timber.i("Clicked on Save changes")
                        // Sends a snapshot of the current field values, and SaveClicked fills in
                        // its default country "US".
                        clickSave.onNext(EditProfileEvent.SaveClicked(
                                firstName = first_name_text.text.toString(),
                                lastName = last_name_text.text.toString(),
                                address1 = address_text.text.toString(),
                                city = city_text.text.toString(),
                                district = district_spinner.selectedItem as District,
                                postalCode = postal_code_text.text.toString()))
                    }
                    true
                })

        // The spinner adapter and findDistrictIndexOf both use this one list, so a list index is
        // also a spinner position.
        districts = District.getDistricts(this)

        districtAdapter = DistrictSpinnerAdapter(this, districts)

        district_spinner.adapter = districtAdapter

        // The dialog is built once and reused. The dismiss listener fires however the dialog
        // closes, including the OK button, whose own listener is null, so the presenter always
        // learns that it closed.
        errorDialog = AlertDialog.Builder(this)
                .setOnDismissListener { dismissedErrorDialog.onNext(EditProfileEvent.DismissedDialog()) }
                .setPositiveButton(android.R.string.ok, null)
                .create()
    }

    override fun onStart() {
        super.onStart()

        // Attached before the state subscriptions so the presenter is already bound when they
        // start rendering.
        editProfilePresenter.attachView(this)

        // Populate form once
        onStartDisposables += editProfilePresenter
                .states
                .filter({ !formPopulated && it.pii != PersonalInfo.createEmpty() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // This runs once with the first state holding real info. States still carrying
                    // PersonalInfo.createEmpty() are skipped.
                    first_name_text.setText(it.pii.firstName)
                    last_name_text.setText(it.pii.lastName)
                    // The country comes from the state's getCountryName, not straight from pii.
                    country_text.setText(it.getCountryName())
                    address_text.setText(it.pii.address1)
                    city_text.setText(it.pii.city)
                    // For example, with districts [A, B, C] a code of "B" selects position 1, and
                    // an unknown code selects position 0.
                    district_spinner.setSelection(
                            findDistrictIndexOf(it.pii.district))
                    postal_code_text.setText(it.pii.postalCode)
                    // Set last, after every field is filled. From then on the filter rejects every
                    // state, but the subscription stays active.
                    formPopulated = true
                })

        // Return the edited info once saving succeeded
        onStartDisposables += editProfilePresenter
                .states
                .filter({ it: EditProfileState -> it.saveSuccess })
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The result is built from the fields as they are now, not from the state. The
                    // district is stored as its code and the country is fixed to "US".
                    val resultIntent = Intent().putExtra("pii",
                            PersonalInfo(
                                    first_name_text.text.toString(),
                                    last_name_text.text.toString(),
                                    address_text.text.toString(),
                                    city_text.text.toString(),
                                    (district_spinner.selectedItem as District).code,
                                    postal_code_text.text.toString(),
                                    "US"
                            ))
                    // RESULT_OK marks a saved result. Leaving through the discard dialog finishes
                    // without calling setResult.
                    setResult(RESULT_OK, resultIntent)
                    finish()
                })

        // Render save progress
        onStartDisposables += editProfilePresenter
                .states
                .map({ it.saveInProgress })
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only changes of the flag get here, because of distinctUntilChanged, so the
                    // same value never causes a redraw.
                    val showProgress = it
                    progress_bar.visibility = if (showProgress) View.VISIBLE else View.INVISIBLE
                    // Disables Save while a save runs, so a second SaveClicked cannot be sent
                    // during it.
                    toolbar.menu.findItem(R.id.action_save).isEnabled = !showProgress
                })

        // Show save errors
        onStartDisposables += editProfilePresenter
                .states
                .distinctUntilChanged({ it: EditProfileState -> it.saveError })
                .filter({ it: EditProfileState -> it.saveError != null })
                .map({ it: EditProfileState -> it.saveError as CustomerError.GenericError })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // distinctUntilChanged, before the null filter, keeps an equal error from
                    // reopening the dialog on every new state, and lets it show again after a
                    // dismissal.
                    val saveError = it

                    // Each new error reuses the one dialog instance and replaces its title and
                    // message.
                    errorDialog.setTitle(saveError.title)
                    errorDialog.setMessage(saveError.detail)
                    errorDialog.show()
                })
    }

    override fun onStop() {
        super.onStop()
        // Undoes the attachView call from onStart, so attach and detach stay paired across each
        // start and stop.
        editProfilePresenter.detachView()
    }

    override fun onBackPressed() {
        // Replaces the default back behaviour, so the activity only closes after the user
        // confirms.
        showDiscardDialog()
    }

    // Falls back to the first district when the code is not found
    private fun findDistrictIndexOf(district: String): Int =
            districts.indexOfFirst { it.code == district }.let { if (it != -1) it else 0 }

    /**
     * Discard finishes without a result, and Keep editing just closes the dialog, leaving the form
     * as it is.
     */
    private fun showDiscardDialog() {
        AlertDialog.Builder(this)
                .setMessage(R.string.edit_profile_discard_dialog_message)
                .setPositiveButton(R.string.edit_profile_button_discard, { _, _ ->
                    finish()
                })
                .setNegativeButton(R.string.edit_profile_button_keep_editing, null)
                .show()
    }
}
