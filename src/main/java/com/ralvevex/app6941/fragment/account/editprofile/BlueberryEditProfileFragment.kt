/*
 * Runs a profile editing screen for an account: it checks the form, keeps the cover photo and
 * birthday pickers in step with the account, and saves the account before any password change.
 * onViewCreated builds two validator chains, one for profile fields and one for the optional
 * password change, and saveChanges needs both. The birthday spinners show a "nothing selected"
 * first row, so every spinner position is one more than the presenter's list index. The spinners
 * are set from the account only once the account has arrived and the presenter's lists are filled,
 * whichever happens last.
 */
package com.ralvevex.app6941.fragment.account.editprofile

import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.AppCompatSpinner
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app6941.model.account.acountmodel.Account
import com.ralvevex.app6941.model.account.acountmodel.Gender
import com.ralvevex.app6941.model.account.acountmodel.birthdayDate
import com.ralvevex.app6941.model.account.acountmodel.setBirthday
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.util.initCollapsingToolbar
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.showSuccessToast
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.stylefactory.blueberryCheckbox
import com.ralvevex.app6941.util.validation.AddressContainerValidator
import com.ralvevex.app6941.util.validation.BaseValidator
import com.ralvevex.app6941.util.validation.CellPhoneValidator
import com.ralvevex.app6941.util.validation.ConfirmPasswordValidator
import com.ralvevex.app6941.util.validation.EmptyEditTextValidator
import com.ralvevex.app6941.util.validation.NothingSelectedSpinnerValidator
import com.ralvevex.app6941.util.validation.PasswordValidator
import com.ralvevex.app6941.util.validation.ValidationHelper
import com.ralvevex.app6941.view.cpb.CircularProgressButton
import org.joda.time.DateTime
import timber.log.Timber

class BlueberryEditProfileFragment : BaseEditProfileFragment() {

    private val appBar: AppBarLayout by view(R.id.appbar)
    private val toolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)
    private val photoHolder: FrameLayout by view(R.id.photo_holder)
    private val photoButton: ImageView by view(R.id.photo_button)

    private val coverPhotoView: ImageView by view(R.id.cover_photo)
    private val coverCancel: ImageView by view(R.id.cover_cancel)
    private val captureCover: ImageView by view(R.id.capture_cover)

    private val firstNameLayout: TextInputLayout by view(R.id.first_name_layout)
    private val lastNameLayout: TextInputLayout by view(R.id.last_name_layout)
    private val emailLayout: TextInputLayout by view(R.id.email_layout)
    private val phoneLayout: TextInputLayout by view(R.id.phone_layout)
    private val changePasswordCheck: AppCompatCheckBox by view(R.id.change_password_check)
    private val monthSpinner: AppCompatSpinner by view(R.id.month_spinner)
    private val daySpinner: AppCompatSpinner by view(R.id.day_spinner)
    private val yearSpinner: AppCompatSpinner by view(R.id.year_spinner)
    private val currentPasswordLayout: TextInputLayout by view(R.id.current_password_layout)
    private val newPasswordLayout: TextInputLayout by view(R.id.new_password_layout)
    private val confirmNewPasswordLayout: TextInputLayout by view(R.id.confirm_new_password_layout)
    private val changePasswordContainer: View by view(R.id.change_password_container)

    private val currentPasswordEdit: EditText by view(R.id.current_password)
    private val newPasswordEdit: EditText by view(R.id.new_password)
    private val confirmNewPasswordEdit: EditText by view(R.id.confirm_new_password)

    /**
     * Assigned in onViewCreated, so saveChanges or onAccountSaved called before that would throw
     * an UninitializedPropertyAccessException.
     */
    private lateinit var changePasswordValidationHelper: BaseValidator

    /**
     * Records whether the avatar holder is scaled to zero, so each scale animation starts only
     * once per crossing of PROFILE_ANIMATION_OFFSET and not on every offset callback.
     */
    private var isPhotoHidden: Boolean = false
    private lateinit var saveAccountCircularButton: CircularProgressButton

    override fun getLayoutRes(): Int = R.layout.fragment_edit_profile_blueberry

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // The spinner validators reject a spinner left on its placeholder row, so a partly chosen
        // birthday is caught here before updateAccountObject would skip it.
        userInfoValidator = ValidationHelper()
            .add(EmptyEditTextValidator(firstNameLayout, firstNameView, R.string.WRONG_FIRST_NAME_VALIDATION))
            .add(EmptyEditTextValidator(lastNameLayout, lastNameView, R.string.WRONG_LAST_NAME_VALIDATION))
            .add(NothingSelectedSpinnerValidator(monthSpinner, R.string.WRONG_MONTH_VALIDATION))
            .add(NothingSelectedSpinnerValidator(daySpinner, R.string.WRONG_DAY_VALIDATION))
            .add(NothingSelectedSpinnerValidator(yearSpinner, R.string.WRONG_YEAR_VALIDATION))
            .add(CellPhoneValidator(phoneLayout, phoneNumberView))
            .add(AddressContainerValidator(addressContainer))

        // Checked only while the change-password checkbox is ticked, so hidden, empty password
        // fields never block a plain profile save.
        changePasswordValidationHelper = ValidationHelper()
            .add(PasswordValidator(currentPasswordEdit, currentPasswordLayout))
            .add(PasswordValidator(newPasswordEdit, newPasswordLayout))
            .add(PasswordValidator(confirmNewPasswordEdit, confirmNewPasswordLayout))
            .add(ConfirmPasswordValidator(newPasswordLayout, newPasswordEdit, confirmNewPasswordEdit))

        // Clears both the stored cover name and any picked but unsaved cover bitmap, so neither
        // one is kept for the next save.
        coverCancel.setOnClickListener {
            account.coverImageName = null
            pendingCoverPhoto = null
            showCoverPlaceholder()
        }

        captureCover.setOnClickListener { attemptMakingPhoto(false) }

        changePasswordCheck.apply {
            buttonDrawable = blueberryCheckbox(context, menuController.brandColor)
            // Checking the box shows the password fields and unchecking hides them, including the
            // unchecking done by onPasswordChanged.
            setOnCheckedChangeListener { _, isChecked -> toggleChangePasswordInputs(isChecked) }
        }

        photoButton.background.colorizeDrawable(menuController.brandColor)

        // The layout's save button must be a CircularProgressButton, or this cast throws
        // ClassCastException; indeterminate mode keeps it spinning until startRequestAction's
        // progress ends in success or error.
        saveAccountCircularButton = saveAccountButton as CircularProgressButton
        saveAccountCircularButton.setIndeterminateProgressMode(true)
        saveAccountCircularButton.setFilledStyle(menuController.brandColor)

        maleButton.background.colorizeDrawable(menuController.brandColor)
        femaleButton.background.colorizeDrawable(menuController.brandColor)

        initPasswordsFields()
    }

    override fun onStart() {
        super.onStart()
        // After a restart the flag reads "shown", so the next offset below the threshold runs the
        // hide animation again.
        isPhotoHidden = false
    }

    private fun toggleChangePasswordInputs(isVisible: Boolean) {
        Timber.d("toggleChangePasswordInputs $isVisible")
        activity.hideKeyboard()
        changePasswordContainer.setVisible(isVisible)
    }

    private fun initPasswordsFields() {
        // context!! throws if the fragment is detached; the font is loaded from assets and applied
        // to both the fields and their floating labels.
        val typeface = Typeface.createFromAsset(context!!.assets, "fonts/montserrat/Montserrat-Regular.ttf")
        currentPasswordEdit.typeface = typeface
        newPasswordEdit.typeface = typeface
        confirmNewPasswordEdit.typeface = typeface

        currentPasswordLayout.typeface = typeface
        newPasswordLayout.typeface = typeface
        confirmNewPasswordLayout.typeface = typeface
    }

    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        val currentPassword: String = currentPasswordEdit.text.toString()
        val newPassword: String = newPasswordEdit.text.toString()
        // Only the current and new passwords are sent; the confirmation field is used only by
        // ConfirmPasswordValidator.
        presenter.requestChangePassword(currentPassword, newPassword)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
        initAppBarListener()
    }

    private fun initAppBarListener() {
        // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
        // collapses, so pull-to-refresh works only when fully expanded. Example: at -50 nothing
        // changes, at -150 the photo shrinks once, and back at -80 it grows again.
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            refreshLayout.isEnabled = verticalOffset == 0

            if (verticalOffset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
                photoHolder.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .start()
                isPhotoHidden = true
            } else if (verticalOffset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
                photoHolder.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .start()
                isPhotoHidden = false
            }
        })
    }

    override fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {
        Timber.d("initBirthAdapters $days $months $years")
        daySpinner.adapter = createSpinnerAdapter(days, R.string.DAY)
        monthSpinner.adapter = createSpinnerAdapter(months, R.string.MONTH)
        yearSpinner.adapter = createSpinnerAdapter(years, R.string.YEAR)
    }

    /**
     * Wraps the plain adapter so position 0 is a placeholder row labelled with the given string,
     * shifting the real data down by one.
     */
    private fun createSpinnerAdapter(data: List<CharSequence>, @StringRes nothingItemStringId: Int): NothingSelectedSpinnerAdapter {
        val arrayAdapter = ArrayAdapter<CharSequence>(context!!, android.R.layout.simple_list_item_1, data)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        return NothingSelectedSpinnerAdapter(arrayAdapter, R.layout.country_spinner_item, context, getString(nothingItemStringId))
    }

    override fun onAccountReceived(serverAccount: Account) {
        super.onAccountReceived(serverAccount)

        // A null or empty cover name shows the placeholder with the capture button; otherwise the
        // image is downloaded into the cover view and the cancel button is shown.
        if (serverAccount.coverImageName.isNullOrEmpty()) {
            showCoverPlaceholder()
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(serverAccount.coverImageName!!, R.drawable.image_placeholder, coverPhotoView)
            showCoverPhoto()
        }

        // If the presenter's lists are not filled yet, onListsFilledSuccess selects the birthday
        // later.
        if (presenter.isListsFilled() && serverAccount.birthday != null) {
            selectSpinnerItems(serverAccount)
        }
    }

    // Spinner position 0 is the "nothing selected" item, hence the +1 offset
    private fun selectSpinnerItems(account: Account) {
        // If birthdayDate() returns null, the spinners stay on their placeholders. Example:
        // presenter month index 0 selects spinner position 1.
        account.birthdayDate()?.let {
            monthSpinner.setSelection(presenter.getPositionByMonth(it) + 1)
            daySpinner.setSelection(presenter.getPositionByDay(it) + 1)
            yearSpinner.setSelection(presenter.getPositionByYear(it) + 1)
        }
    }

    override fun onListsFilledSuccess() {
        // Uses the fragment's own account, which onAccountReceived fills from the server copy.
        if (account.birthday != null) {
            selectSpinnerItems(account)
        }
    }

    override fun hideEmailLayout() {
        emailLayout.setVisible(false)
    }

    private fun showCoverPlaceholder() {
        coverPhotoView.setImageResource(R.drawable.background_profile_toolbar)
        captureCover.setVisible(true)
        coverCancel.setVisible(false)
    }

    private fun showCoverPhoto() {
        captureCover.setVisible(false)
        coverCancel.setVisible(true)
    }

    override fun updateAccountObject() {
        super.updateAccountObject()

        // If any spinner is still on its placeholder, the birthday stays as it was; the base class
        // fields have already been updated.
        if (monthSpinner.selectedItemPosition == 0 || daySpinner.selectedItemPosition == 0 || yearSpinner.selectedItemPosition == 0) {
            return
        }

        // Starting from now means the time-of-day fields of the stored birthday come from the
        // current clock.
        val dateTime = DateTime.now()
        val year = presenter.getYearByPosition(yearSpinner.selectedItemPosition - 1)
        val month = presenter.getMonthByPosition(monthSpinner.selectedItemPosition - 1)
        var day = presenter.getDayByPosition(daySpinner.selectedItemPosition - 1)

        // Joda's withMonthOfYear keeps today's day-of-month where it fits that month, but the day
        // is replaced below anyway.
        val resultDate = dateTime
            .withYear(year)
            .withMonthOfYear(month)

        // Clamp the day to the length of the chosen month
        val prop: DateTime.Property = resultDate.dayOfMonth()
        // Example: year 2001, month 2, chosen day 31 gives a maximum of 28, so the birthday
        // becomes 28 February 2001.
        if (day > prop.maximumValue) {
            day = prop.maximumValue
        }

        account.setBirthday(resultDate.withDayOfMonth(day))
    }

    override fun setGender(gender: Gender) {
        // Dims the unselected button to half opacity so the chosen gender stands out.
        selectedGender = gender

        when (gender) {
            Gender.MALE -> {
                maleButton.alpha = 1f
                femaleButton.alpha = 0.5f
            }
            Gender.FEMALE -> {
                maleButton.alpha = 0.5f
                femaleButton.alpha = 1f
            }
        }
    }

    private fun shouldChangePassword() = changePasswordCheck.isChecked

    override fun showProfilePhoto() {
        super.showProfilePhoto()
        photoButton.setVisible(false)
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()

        photoButton.setVisible(true)
        // The placeholder image is set after the base class runs, so it replaces whatever the base
        // class showed.
        photoView.setImageResource(R.drawable.placeholder_user_image)
    }

    override fun setCoverPhoto(bitmap: Bitmap) {
        coverPhotoView.setImageBitmap(bitmap)
        showCoverPhoto()
    }

    /**
     * Starts the spinner that successRequestAction or errorRequestAction later ends.
     */
    override fun startRequestAction() {
        saveAccountCircularButton.setProgressStart()
    }

    override fun successRequestAction() {
        saveAccountCircularButton.setProgressSuccess()
    }

    override fun errorRequestAction() {
        saveAccountCircularButton.setProgressError()
    }

    override fun saveChanges() {
        // && binds tighter than ||, so invalid profile fields always stop the save, and the
        // password chain is checked only while the checkbox is ticked.
        if (!userInfoValidator.isValid() || shouldChangePassword() && !changePasswordValidationHelper.isValid()) {
            return
        }
        super.saveChanges()
    }

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")

        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)

        // Clearing the fields and unticking the box also hides the password container through the
        // checkbox listener, so the next save does not repeat the change.
        currentPasswordEdit.text.clear()
        newPasswordEdit.text.clear()
        confirmNewPasswordEdit.text.clear()
        changePasswordCheck.isChecked = false

        // Ends the chained save with a null account, because the password path does not pass the
        // saved account on.
        onSaveAccountSuccess(null)
    }

    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")

        // The account is saved first and the password request follows from here. The chain is
        // checked again because the fields may have changed since saveChanges; if it now fails,
        // the save simply ends as a plain account save.
        if (shouldChangePassword() && changePasswordValidationHelper.isValid()) {
            requestChangePassword()
        } else {
            onSaveAccountSuccess(account)
        }
    }

    companion object {

        /**
         * Collapse offset, in the same units as verticalOffset, past which the avatar holder
         * scales to zero.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        /**
         * Takes no arguments; all data comes later through the presenter.
         */
        fun newInstance(): BlueberryEditProfileFragment = BlueberryEditProfileFragment()
    }
}
