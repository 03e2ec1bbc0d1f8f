/*
 * Validates and sends the contact details typed into a dialog, then mirrors the accepted values
 * into the stored account. attemptSetInfo copies the inputs into fields and checks only the
 * sections the view shows, in the order name, phone, email. It stops at the first failure, after
 * the matching validator has marked the field as invalid on the view. The values that pass go into
 * one ClientContactInfo, which is sent through the repository. On success the account manager is
 * updated for each visible section. When contact info is disabled, the dialog simply closes and
 * nothing is sent.
 */
package com.ralvevex.app6941.fragment.account.personalinfosetter

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.AccountManager
import com.ralvevex.app6941.model.account.ClientContactInfo
import com.ralvevex.app6941.util.validation.isValidCellPhone
import com.ralvevex.app6941.util.validation.isValidEmail
import timber.log.Timber

class PersonalInfoSetterPresenter(private val view: PersonalInfoSetterContract.View, menuController: MenuController) : PersonalInfoSetterContract.Presenter() {

    private val myAccountRepository = menuController.getMyAccountRepository()
    private val accountManager: AccountManager = menuController.getAccountManager()

    /**
     * These are set at the start of attemptSetInfo. The success callback uses copies taken when
     * the request is sent, so a second attempt before it fires does not change what it stores.
     */
    private lateinit var firstName: String
    private lateinit var lastName: String
    private lateinit var phoneNumber: String
    private lateinit var email: String

    /**
     * Reading the lateinit fields before attemptSetInfo has assigned them throws, so the
     * validators are only called from there.
     */
    private fun isFirstNameValid(): Boolean {
        // Only emptiness is checked here, so a name made of spaces passes.
        val firstNameValid = firstName.isNotEmpty()

        if (!firstNameValid) {
            Timber.d("isFirstNameValid, firstName[$firstName] is wrong")
            view.showFirstNameInvalid()
        }

        return firstNameValid
    }

    private fun isLastNameValid(): Boolean {
        val lastNameValid = lastName.isNotEmpty()

        if (!lastNameValid) {
            Timber.d("isLastNameValid, lastName[$lastName] is wrong")
            view.showLastNameInvalid()
        }

        return lastNameValid
    }

    private fun isPhoneValid(): Boolean {
        val phoneValid = phoneNumber.isValidCellPhone()

        if (!phoneValid) {
            Timber.d("isPhoneValid, phone[$phoneNumber] is wrong")
            view.showPhoneInvalid()
        }

        return phoneValid
    }

    private fun isEmailValid(): Boolean {
        val emailValid = email.isValidEmail()

        if (!emailValid) {
            Timber.d("isEmailValid, email[$email] is wrong")
            view.showEmailInvalid()
        }

        return emailValid
    }

    override fun attemptSetInfo(firstName: String, lastName: String, phoneNumber: String, email: String) {
        Timber.d("attemptSetInfo")

        this.firstName = firstName
        this.lastName = lastName
        this.phoneNumber = phoneNumber
        this.email = email

        if (view.isContactInfoEnabled()) {
            val clientContactInfo = ClientContactInfo()

            if (view.isUserNameVisible()) {
                // The check short-circuits: an empty first name returns before the last name is
                // checked, so only the first-name error is shown.
                if (!isFirstNameValid() || !isLastNameValid()) {
                    return
                }

                clientContactInfo.firstName = this.firstName
                clientContactInfo.lastName = this.lastName
            }

            // Example: with the name visible and valid but the phone invalid, this returns, email
            // is never validated and no request is sent.
            if (view.isPhoneVisible()) {
                if (!isPhoneValid()) {
                    return
                }
                clientContactInfo.phoneNumber = this.phoneNumber
            }

            if (view.isEmailVisible()) {
                if (!isEmailValid()) {
                    return
                }
                clientContactInfo.email = this.email
            }

            // Sections the view hides are left unset on clientContactInfo.
            requestChangeContactInfo(clientContactInfo)
        } else {
            view.closeDialog()
        }
    }

    private fun requestChangeContactInfo(clientContactInfo: ClientContactInfo) {
        Timber.d("requestChangeContactInfo")

        val sentFirstName = firstName
        val sentLastName = lastName
        val sentPhoneNumber = phoneNumber
        val sentEmail = email

        myAccountRepository.changeContactInfo(clientContactInfo, job, {
            view.onChangeContactInfoSuccess()
            // Visibility is read again when the callback runs, not when the request was sent.
            if (view.isUserNameVisible()) {
                accountManager.setAccountUserName(sentFirstName, sentLastName)
            }
            if (view.isPhoneVisible()) {
                accountManager.setAccountPhoneNumber(sentPhoneNumber)
            }
            if (view.isEmailVisible()) {
                accountManager.setAccountEmail(sentEmail)
            }
        }, view::showErrorMessage)
    }
}
