/*
 * Lets the user edit a profile whose birthday is entered as separate month, day and year fields
 * picked from a bottom panel instead of typed. Tapping a date field records which part is being
 * chosen in panelEntity and opens the shared panel with the presenter's list for that part.
 * Tapping a panel item stores its list position and shows the chosen value in the field. When the
 * account is rebuilt for saving, updateAccountObject turns the stored positions back into year,
 * month and day through the presenter and writes the resulting date to the account. The save
 * button is made unclickable while a request runs.
 */
package com.ralvevex.app6941.fragment.account.editprofile

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.account.acountmodel.Account
import com.ralvevex.app6941.model.account.acountmodel.Gender
import com.ralvevex.app6941.model.account.acountmodel.birthdayDate
import com.ralvevex.app6941.model.account.acountmodel.setBirthday
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.util.validation.AddressContainerValidator
import com.ralvevex.app6941.util.validation.CellPhoneValidator
import com.ralvevex.app6941.util.validation.EmptyEditTextValidator
import com.ralvevex.app6941.util.validation.ValidationHelper
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout
import org.joda.time.DateTime
import timber.log.Timber

class SubstanceEditProfileFragment : BaseEditProfileFragment() {

    /**
     * Created once in onViewCreated, before any click listener that uses it is attached, and
     * reused for all three date fields; only its data changes between showings.
     */
    private lateinit var bottomPanel: SubstanceProfileEditBirthPanel

    /**
     * Positions in the presenter's year, month and day lists last picked in the panel. Each stays
     * null until the user picks that part, and then updateAccountObject keeps that part of the
     * existing birthday, or of the current date.
     */
    private var lastYearPosition: Int? = null
    private var lastMonthPosition: Int? = null
    private var lastDayPosition: Int? = null

    /**
     * Which field the open panel is filling, set just before showDialog so onPanelItemClick knows
     * which position to store; while null, panel clicks are ignored.
     */
    private var panelEntity: PanelEntity? = null

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val emailLabel: TextView by view(R.id.email_label)

    private val monthEditText: EditText by view(R.id.month)
    private val dayEditText: EditText by view(R.id.day)
    private val yearEditText: EditText by view(R.id.year)

    private val maleRadio: View by view(R.id.male_radio)
    private val femaleRadio: View by view(R.id.female_radio)

    private val changePasswordLabel: View by view(R.id.change_password_label)

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        saveAccountButton.background = substanceButtonBg(resources, menuController.brandGradient)

        // The three date fields get only an emptiness check, because their contents can only come
        // from the panel lists or from the stored birthday.
        userInfoValidator = ValidationHelper()
            .add(EmptyEditTextValidator(editLayout = null, editText = firstNameView, errorMsgId = R.string.WRONG_FIRST_NAME_VALIDATION))
            .add(EmptyEditTextValidator(editLayout = null, editText = lastNameView, errorMsgId = R.string.WRONG_LAST_NAME_VALIDATION))
            .add(EmptyEditTextValidator(editLayout = null, editText = monthEditText, errorMsgId = R.string.WRONG_MONTH_VALIDATION))
            .add(EmptyEditTextValidator(editLayout = null, editText = dayEditText, errorMsgId = R.string.WRONG_DAY_VALIDATION))
            .add(EmptyEditTextValidator(editLayout = null, editText = yearEditText, errorMsgId = R.string.WRONG_YEAR_VALIDATION))
            .add(CellPhoneValidator(phoneLayout = null, phoneEdit = phoneNumberView))
            .add(AddressContainerValidator(addressContainer = addressContainer))

        bottomPanel = SubstanceProfileEditBirthPanel.newInstance()
        bottomPanel.setOnPanelItemClickListener { position -> onPanelItemClick(position) }

        changePasswordLabel.setOnClickListener { view -> onChangePasswordClicked(view) }
        dayEditText.setOnClickListener { onDayEditClicked(it) }
        monthEditText.setOnClickListener { onMonthEditClicked(it) }
        yearEditText.setOnClickListener { onYearEditClicked(it) }
    }

    private fun onChangePasswordClicked(view: View) {
        Timber.d("onChangePasswordClicked $view")
        menuController.navigationController.goChangePassword()
    }

    private fun onDayEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.DAY
        showDialog(presenter.getDayList())
    }

    private fun onMonthEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.MONTH
        showDialog(presenter.getMonthList())
    }

    private fun onYearEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.YEAR
        showDialog(presenter.getYearList())
    }

    private fun showDialog(dateList: List<CharSequence>) {
        fragmentManager?.let { fm ->
            if (!bottomPanel.isAdded) {
                bottomPanel.setData(dateList)
                bottomPanel.show(fm, SubstanceProfileEditBirthPanel.TAG)
                // Commits the show at once, so isAdded is already true if the user taps a second
                // time quickly, and the panel is not added twice.
                fm.executePendingTransactions()
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setGender(gender: Gender) {
        selectedGender = gender

        // Both options lose their fill and stroke first. The selected one then gets the brand
        // gradient and the other gets an outline. Any other gender leaves both options cleared.
        maleRadio.colorizeBackgroundShape(0)
        maleRadio.colorizeBackgroundStroke(0)
        femaleRadio.colorizeBackgroundStroke(0)
        femaleRadio.colorizeBackgroundShape(0)
        when (gender) {
            Gender.MALE -> {
                maleRadio.colorizeBackgroundGradientView(menuController.brandGradient)
                femaleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
            Gender.FEMALE -> {
                femaleRadio.colorizeBackgroundGradientView(menuController.brandGradient)
                maleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
            else -> {}
        }
    }

    override fun setCoverPhoto(bitmap: Bitmap) {
        // Intentionally ignored
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()

        // After the base placeholder handling, the photo view shows the placeholder colour
        // resource.
        photoView.setImageResource(R.color.image_placeholder)
    }

    override fun hideEmailLayout() {
        emailView.setVisible(false)
        emailLabel.setVisible(false)
    }

    override fun onListsFilledSuccess() {
        // Runs once the presenter's lists are ready and fills the fields from the stored birthday,
        // with the month as short text. With no birthday the fields stay empty. The last-picked
        // positions are not set here, so unchanged parts are saved from the account's own
        // birthday.
        birthdayDate(account)?.run {
            monthEditText.setText(monthOfYear().asShortText)
            dayEditText.setText(dayOfMonth().asText)
            yearEditText.setText(year().asText)
        }
    }

    override fun updateAccountObject() {
        super.updateAccountObject()
        // The birthday is rewritten only when all three fields hold text; otherwise it is left as
        // the base class set it.
        if (monthEditText.text.isNotEmpty() &&
                dayEditText.text.isNotEmpty() &&
                yearEditText.text.isNotEmpty()) {

            // Starting from the stored birthday means a part the user did not pick keeps its old
            // value.
            var date = birthdayDate(account) ?: DateTime.now()

            // Year, then month, must be applied before the day, so that the clamp below sees the
            // final month in the final year.
            lastYearPosition?.let {
                position -> date = date.withYear(presenter.getYearByPosition(position))
            }

            lastMonthPosition?.let {
                position -> date = date.withMonthOfYear(presenter.getMonthByPosition(position))
            }

            // Clamp the chosen day to the length of the resulting month
            lastDayPosition?.let {
                    position ->
                val birthDayDay = presenter.getDayByPosition(position);
                // The maximum depends on both month and year. For example, picking day 31 with
                // April gives maxDay 30 and a date of April 30. Picking day 29 with February in a
                // non-leap year gives February 28.
                val maxDay = date.dayOfMonth().maximumValue
                date = date.withDayOfMonth(if (birthDayDay > maxDay) maxDay else birthDayDay)
            }

            // Writes the combined date back into the account object that the save uses.
            setBirthday(account, date)
        }
    }

    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        onSaveAccountSuccess(account)
    }

    private fun onPanelItemClick(position: Int) {
        when(panelEntity) {
            PanelEntity.MONTH -> {
                lastMonthPosition = position
                // The month number is applied to today's date only to read the month's short name
                // in the default locale. For example, month 3 shows the short form of March. Day
                // and year are shown as plain numbers.
                val monthOfYear = presenter.getMonthByPosition(position);
                val monthName = DateTime
                    .now()
                    .withMonthOfYear(monthOfYear)
                    .monthOfYear()
                monthEditText.setText(monthName.asShortText)
            }

            PanelEntity.DAY -> {
                lastDayPosition = position
                dayEditText.setText(presenter.getDayByPosition(position).toString())
            }

            PanelEntity.YEAR -> {
                lastYearPosition = position
                yearEditText.setText(presenter.getYearByPosition(position).toString())
            }

            else -> {}
        }
    }

    override fun startRequestAction() {
        // Blocks repeated save taps while the request is in progress.
        saveAccountButton.isClickable = false
    }

    override fun successRequestAction() {
        // After a success, the button stays unclickable for another 2000 ms before it accepts taps
        // again.
        saveAccountButton.let { button ->
            button.postDelayed({ button.isClickable = true }, 2000)
        }
    }

    override fun errorRequestAction() {
        // After an error, the button is clickable again at once so the user can retry.
        saveAccountButton.isClickable = true
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_edit_profile_substance
    }

    /**
     * Which birthday part the bottom panel is currently choosing.
     */
    enum class PanelEntity {
        MONTH, DAY, YEAR
    }

    companion object {

        fun newInstance(): SubstanceEditProfileFragment =
            SubstanceEditProfileFragment()

    }
}
