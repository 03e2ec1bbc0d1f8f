/*
 * Contract between the profile-editing screen and its presenter. The view receives the saved or
 * fetched account, image and password changes, and errors. The presenter handles save, load, image
 * and password requests. It also supplies the day, month and year lists and converts between list
 * positions and date parts.
 */
package com.ralvevex.app6941.fragment.account.editprofile

import android.net.Uri

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.db.model.feed.REditOwnerModel
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.account.acountmodel.Account

import org.joda.time.DateTime

interface BaseEditProfileContract {
    interface View: OnDrawerOptionEnabled {
        fun onAccountSaved(account: Account)
        fun onAccountReceived(serverAccount: Account)
        fun onProfileImageChanged(imageName: String)
        fun onCoverImageChanged(imageName: String)
        fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>,
                              years: List<CharSequence>) {}
        fun onPasswordChanged() { }
        fun onListsFilledSuccess()
        /**
         * Either an error resource id or a message may be null.
         */
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }
    abstract class Presenter: BasePresenter() {
        abstract fun requestSaveAccount(account: Account)
        abstract fun requestGetAccount()
        abstract fun requestChangeImage(isProfileImage: Boolean, uri: Uri)
        abstract fun requestChangePassword(currentPassword: String, newPassword: String)
        abstract fun getDayList(): List<CharSequence>
        abstract fun getMonthList(): List<CharSequence>
        abstract fun getYearList(): List<CharSequence>
        /**
         * These three map a picker position to a date value, and the getPositionBy methods do the
         * reverse from a DateTime.
         */
        abstract fun getDayByPosition(position: Int): Int
        abstract fun getMonthByPosition(position: Int): Int
        abstract fun getYearByPosition(position: Int): Int
        abstract fun getPositionByDay(date: DateTime): Int
        abstract fun getPositionByMonth(date: DateTime): Int
        abstract fun getPositionByYear(date: DateTime): Int
        abstract fun addEditedOwnerModel(rEditOwnerModel: REditOwnerModel)
        abstract fun isListsFilled(): Boolean
    }
}
