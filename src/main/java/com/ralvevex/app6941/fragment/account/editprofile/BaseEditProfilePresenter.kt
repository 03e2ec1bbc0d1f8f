/*
 * Backs the edit-profile screen by forwarding account, image and password requests to repositories
 * and reporting results or errors to the view. A successful account fetch stores the account,
 * hands it to the view, then builds the day, month and year lists for the birth-date spinners.
 * Those lists are built on an IO thread and applied on the main thread. The position helpers then
 * translate between spinner indexes and date values, so they only give matches once the lists are
 * filled.
 */
package com.ralvevex.app6941.fragment.account.editprofile

import android.net.Uri

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.AccountManager
import com.ralvevex.app6941.component.network.repository.FileRepository
import com.ralvevex.app6941.component.network.repository.MyAccountRepository
import com.ralvevex.app6941.db.model.feed.REditOwnerModel
import com.ralvevex.app6941.db.repository.feed.EditOwnerRepository
import com.ralvevex.app6941.model.SpinnerModel
import com.ralvevex.app6941.model.account.acountmodel.Account

import java.text.DateFormatSymbols

import org.joda.time.DateTime
import org.joda.time.LocalDate

import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

class BaseEditProfilePresenter(private val mView: BaseEditProfileContract.View,
                               menuController: MenuController) : BaseEditProfileContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = menuController.getMyAccountRepository()
    private val fileRepository: FileRepository = menuController.getFileRepository()
    private val accountManager: AccountManager = menuController.getAccountManager()

    /**
     * Stays null until the first addEditedOwnerModel call, which creates it and passes it to
     * addCloseable exactly once.
     */
    private var editOwnerRepository: EditOwnerRepository? = null

    /**
     * The getters and initBirthAdapters hand out these same list instances, so the adapters see
     * the contents that showData writes.
     */
    private val dayList = mutableListOf<CharSequence>()
    private val monthList = mutableListOf<CharSequence>()
    private val yearList = mutableListOf<CharSequence>()

    companion object {

        private val MIN_YEAR = 1900
        private val MAX_MONTH_DAY = 31
    }

    override fun getDayList(): MutableList<CharSequence> = dayList

    override fun getMonthList(): MutableList<CharSequence> = monthList

    override fun getYearList(): MutableList<CharSequence> = yearList


    /**
     * Inside this class, only showData fills these lists, and only after a successful
     * requestGetAccount.
     */
    override fun isListsFilled(): Boolean =
            (dayList.isNotEmpty() &&
                    monthList.isNotEmpty() &&
                    yearList.isNotEmpty())


    override fun addEditedOwnerModel(rEditOwnerModel: REditOwnerModel) {
        if (editOwnerRepository == null) {
            editOwnerRepository = EditOwnerRepository()
            addCloseable(editOwnerRepository!!)
        }
        editOwnerRepository!!.add(rEditOwnerModel)
    }

    override fun requestGetAccount() {
        // The account is stored before the view is told, and the spinner lists are built only
        // after an account arrives.
        myAccountRepository.getAccount(job, { response: Account ->
            accountManager.storeAccount(response)
            mView.onAccountReceived(response)
            fillSpinnerLists()
        }, mView::showErrorToast)
    }

    override fun requestChangeImage(isProfileImage: Boolean, uri: Uri) {
        // Only the first returned file name is used, and an empty result is ignored without
        // notifying the view.
        fileRepository.uploadImage(uri, job, { fileModel ->
            if (!fileModel.isEmpty()) {
                if (isProfileImage) mView.onProfileImageChanged(fileModel[0].fileName!!) else mView.onCoverImageChanged(fileModel[0].fileName!!)
            }
        }, mView::showErrorToast)
    }

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        myAccountRepository.changePassword(currentPassword, newPassword, job, {
            mView.onPasswordChanged()
        }, mView::showErrorToast)
    }

    override fun requestSaveAccount(account: Account) {
        // The account manager stores the server response, while the view receives the account that
        // was sent.
        myAccountRepository.saveAccount(account, job, { response ->
            accountManager.storeAccount(response)
            mView.onAccountSaved(account)
        }, mView::showErrorToast)
    }

    private fun fillSpinnerLists() {
        Timber.d("fillSpinnerLists")
        // The callable runs on the IO scheduler, and showData runs on the main thread because it
        // updates the view.
        addSubscription(Single.fromCallable { fillSpinnerData() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ model -> showData(model) }))
    }

    private fun fillSpinnerData(): SpinnerModel {
        // Every month gets 31 days, and the years run from 1900 up to the current year, with 1900
        // at index 0.
        val daysList: MutableList<String> = (1..MAX_MONTH_DAY).map { it.toString() }.toMutableList()
        // The short month names follow the default locale, and Java's array has a thirteenth empty
        // entry that is copied as well.
        val monthList: MutableList<String> = DateFormatSymbols().shortMonths.toMutableList()
        val lastYear = LocalDate.now().year
        val yearList: MutableList<String> = (MIN_YEAR..lastYear).map { it.toString() }.toMutableList()
        return SpinnerModel(daysList, monthList, yearList)
    }

    private fun showData(res: SpinnerModel) {
        Timber.d("showData $res")
        // The lists are cleared first, so each successful requestGetAccount leaves exactly one full
        // set in all three lists.
        dayList.clear()
        monthList.clear()
        yearList.clear()
        dayList.addAll(res.daysList)
        monthList.addAll(res.monthList)
        yearList.addAll(res.yearsList)
        mView.initBirthAdapters(dayList, monthList, yearList)
        mView.onListsFilledSuccess()
    }

    /**
     * Matches the month's Joda short text against the names from DateFormatSymbols, so March gives
     * "Mar" at index 2. It returns -1 when nothing matches or the lists are empty.
     */
    override fun getPositionByMonth(date: DateTime): Int {
        (0..monthList.size - 1).forEach { i ->
            if (monthList[i] == date.monthOfYear().asShortText) return i
        }
        return -1
    }

    /**
     * A day of 5 matches "5" at index 4.
     */
    override fun getPositionByDay(date: DateTime): Int {
        (0..dayList.size - 1).forEach { i ->
            if (dayList[i] == date.dayOfMonth.toString()) return i
        }
        return -1
    }

    /**
     * Any year before 1900 or after the list was built gives -1.
     */
    override fun getPositionByYear(date: DateTime): Int {
        (0..yearList.size - 1).forEach { i ->
            if (yearList[i] == date.year.toString()) return i
        }
        return -1
    }

    /**
     * Turns a spinner position back into a 1-based month number, so "Mar" gives 3. A name with no
     * match, such as the empty entry, gives -1.
     */
    override fun getMonthByPosition(position: Int): Int {
        val stringMonth = monthList[position].toString()
        val now = LocalDate.now()
        var dateMinimum = now.monthOfYear().withMinimumValue()
        val dateMaximum = now.monthOfYear().withMaximumValue()
        // Walk from the first to the last month of the year, matching short month names
        while (!dateMinimum.isAfter(dateMaximum)) {
            if (stringMonth == dateMinimum.monthOfYear().asShortText) return dateMinimum.monthOfYear
            dateMinimum = dateMinimum.plusMonths(1)
        }
        return -1
    }

    override fun getDayByPosition(position: Int): Int {
        // The day and year are parsed back from the stored text, and a position outside the list
        // throws.
        return dayList[position].toString().toInt()
    }

    override fun getYearByPosition(position: Int): Int {
        return yearList[position].toString().toInt()
    }
}
