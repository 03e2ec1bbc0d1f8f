/*
 * Edits the signed-in user's profile. The presenter loads the account, and the form is filled from
 * it. The user can pick or shoot a profile photo and a cover photo, and each one is cropped and
 * compressed to a fixed file. On save, any chosen photos are uploaded first, and the account is
 * written back once no upload is still pending. The account, the pending photo URIs and the
 * per-slot saved flags are shared by the picker, upload and save callbacks. After a successful
 * save, the success toast, the ProfileEditEvent and the navigation back all run together through a
 * deferred runnable that survives a pause. Subclasses supply the layout, toolbar, gender and cover
 * views, the request-state hooks and userInfoValidator, which is lateinit and must be assigned
 * before saveChanges runs.
 */
package com.ralvevex.app6941.fragment.account.editprofile

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ViewFlipper

import com.ralvevex.app6941.Configuration
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.ImageCropActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.db.model.feed.REditOwnerModel
import com.ralvevex.app6941.model.account.AccountAddress
import com.ralvevex.app6941.model.account.acountmodel.Account
import com.ralvevex.app6941.model.account.acountmodel.Gender
import com.ralvevex.app6941.model.account.acountmodel.userName
import com.ralvevex.app6941.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app6941.util.PendingUIExecutor
import com.ralvevex.app6941.util.getCountryName
import com.ralvevex.app6941.util.getPhotoCameraFileUri
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.util.extension.toUri
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.android.isNetworkAvailable
import com.ralvevex.app6941.util.extension.android.isVisible
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.showSuccessToast
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.view.destroy
import com.ralvevex.app6941.util.permission.OnPermissionGrantedListener
import com.ralvevex.app6941.util.permission.PermissionHelper
import com.ralvevex.app6941.util.picker.getCompressedImageFromResultEditProfile
import com.ralvevex.app6941.util.picker.getPickImageIntent
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.util.validation.BaseValidator
import com.ralvevex.app6941.view.EditTextUtils
import com.ralvevex.app6941.view.deliveryaddress.refactor.BaseAddressContainer

import java.io.File

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

abstract class BaseEditProfileFragment : BaseFragment(), BaseEditProfileContract.View {

    companion object {
        val TAG = BaseEditProfileFragment::class.java.simpleName

        /**
         * Target size for the compressed profile image. The cover image is compressed with null
         * instead of a size.
         */
        protected val USER_LOGO_SIZE = Point(400, 400)
        /**
         * Request code for the picker intent. onActivityResult tells it apart from
         * ImageCropActivity.REQUEST_IMAGE_CROP to route results.
         */
        protected const val REQUEST_IMAGE_PICKER = 1

        /**
         * Bundle keys written in onSaveInstanceState and read back in restoreState.
         */
        protected const val PENDING_PHOTO_URI_EXTRA = "PENDING_PHOTO_URI_EXTRA"
        protected const val ACCOUNT_EXTRA = "ACCOUNT_EXTRA"

        /**
         * Index of the ViewFlipper child that shows the form. It is selected when an account
         * arrives and when an error is shown.
         */
        protected const val CONTENT_CHILD = 1

        protected const val PENDING_COVER_PHOTO_URI_EXTRA = "PENDING_COVER_PHOTO_URI_EXTRA"
        protected const val LAST_CHANGED_PROFILE_PHOTO_EXTRA = "LAST_CHANGED_PROFILE_PHOTO_EXTRA"
    }

    /**
     * Renames the generated JVM getter so it does not clash with the getPresenter() override
     * below.
     */
    @get:JvmName("editProfilePresenter")
    protected lateinit var presenter: BaseEditProfileContract.Presenter

    override fun getPresenter() = presenter

    /**
     * Assigned in onAttach by casting the host. A host that does not implement MenuController
     * makes the cast throw.
     */
    protected lateinit var menuController: MenuController

    private val contentContainer: View by view(R.id.content_container)

    protected val toolbar: Toolbar by view(R.id.toolbar_feed)

    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val viewFlipper: ViewFlipper by view(R.id.edit_profile_view_flipper)

    protected val photoView: ImageView by view(R.id.photo)
    private val photoButtonRemove: ImageView by view(R.id.photo_button_remove)

    protected val addressContainer: BaseAddressContainer by view(R.id.address_container)

    protected val firstNameView: EditText by view(R.id.first_name)
    protected val lastNameView: EditText by view(R.id.last_name)

    protected val emailView: EditText by view(R.id.email)

    protected val phoneNumberView: EditText by view(R.id.phone_number)

    protected val maleButton: View by view(R.id.male_button)
    protected val femaleButton: View by view(R.id.female_button)

    private val photoHolderView: View by view(R.id.photo_holder)
    protected val saveAccountButton: View by view(R.id.save_account)

    /**
     * Runs pendingRunnable through runPending. onPause cancels it, and onResume submits the
     * runnable again if it has not run yet.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)
    /**
     * Holds the deferred success or error action. Each runnable sets this back to null when it
     * runs, so a non-null value means the action is still owed.
     */
    private var pendingRunnable: (() -> Unit)? = null

    protected lateinit var account: Account
    protected var selectedGender: Gender = Gender.MALE

    /**
     * userName, photoUrl and coverPhotoUrl are snapshots of the server values taken in
     * onAccountReceived. checkFieldsForUpdate compares the saved account against them.
     */
    private lateinit var userName: String

    private var photoUrl: String? = null
    private var coverPhotoUrl: String? = null

    /**
     * A non-null URI means a new photo was chosen for that slot and still waits for upload. It is
     * set when the picker opens, and cleared on cancel or after a successful upload.
     */
    private var pendingProfilePhoto: Uri? = null
    protected var pendingCoverPhoto: Uri? = null

    /**
     * Which slot, profile or cover, the current picker and crop round belongs to. It is saved
     * across recreation so the result lands in the right slot.
     */
    private var isLastChangedProfilePhoto = false

    private lateinit var permissionHelper: PermissionHelper
    protected lateinit var userInfoValidator: BaseValidator

    /**
     * Reset at the start of every save. Each is set when its upload returns, so the two upload
     * callbacks can tell whether the account save may go ahead.
     */
    private var isProfilePhotoSaved = false
    private var isCoverPhotoSaved = false

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast succeeds only if the host implements MenuController; otherwise it throws.
        menuController = context as MenuController
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, because the fragment manager adds the view to the container.
        return inflater.inflate(getLayoutRes(), container, false)!!
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        initToolbar()

        // The presenter exists only from here on. Anything that calls it before onViewCreated hits
        // an uninitialized lateinit.
        presenter = BaseEditProfilePresenter(this, menuController)

        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        // Pulling to refresh reloads the account, and the form is filled again in
        // onAccountReceived.
        refreshLayout.setOnRefreshListener { presenter.requestGetAccount() }

        maleButton.setOnClickListener { setGender(Gender.MALE) }
        femaleButton.setOnClickListener { setGender(Gender.FEMALE) }

        // The remove listener is attached only if the network was available when the view was
        // created. Removing clears the account's image name and any pending profile photo, so the
        // next save sends the account without an image.
        if (photoButtonRemove.context.isNetworkAvailable()) {
            photoButtonRemove.setOnClickListener {
                account.setImageName(null)
                pendingProfilePhoto = null
                showPhotoPlaceholder()
            }
        }
        photoButtonRemove.background.colorizeDrawable(menuController.getBrandColor())

        // The photo holder always targets the profile slot. The cover slot is reached through
        // attemptMakingPhoto(false).
        photoHolderView.setOnClickListener { attemptMakingPhoto(true) }

        saveAccountButton.setOnClickListener { saveChanges() }

        // A recreated fragment rebuilds itself from the saved bundle. A first creation, or a
        // recreation without a saved account, fetches the account from the server.
        if (savedInstanceState != null) restoreState(savedInstanceState)
        else presenter.requestGetAccount()
    }

    /**
     * The account is restored first, and its initViews loads the server photo into photoView. The
     * local pending photo is applied afterwards, so it overrides the server image instead of being
     * overwritten by it.
     */
    private fun restoreState(savedInstanceState: Bundle) {
        isLastChangedProfilePhoto = savedInstanceState.getBoolean(LAST_CHANGED_PROFILE_PHOTO_EXTRA,
                isLastChangedProfilePhoto)
        // Without a saved account, the account is fetched again and the pending photos are skipped
        if (!savedInstanceState.containsKey(ACCOUNT_EXTRA)) {
            presenter.requestGetAccount()
            return
        }

        // If the key exists but holds null, the account stays uninitialized and the form is left
        // unfilled.
        val accountExtra = savedInstanceState.getParcelable<Account>(ACCOUNT_EXTRA)
        if (accountExtra != null) {
            account = accountExtra
            onAccountReceived(accountExtra)
        }
        val pendingPhotoExtra = savedInstanceState.getParcelable<Uri>(PENDING_PHOTO_URI_EXTRA)
        if (pendingPhotoExtra != null) {
            pendingProfilePhoto = pendingPhotoExtra
            // The compressed crop is read from the fixed path. The preview is shown only if that
            // file still exists, but the pending URI is kept either way.
            val imagePath = Configuration.PICKED_USER_PIC_PATH
            if (!imagePath.isNullOrEmpty() && File(imagePath).exists()) {
                val bitmap = BitmapFactory.decodeFile(imagePath)
                photoView.setImageBitmap(bitmap)
                showProfilePhoto()
            }
        }

        val pendingCoverPhotoExtra = savedInstanceState.getParcelable<Uri>(PENDING_COVER_PHOTO_URI_EXTRA)
        if (pendingCoverPhotoExtra != null) {
            pendingCoverPhoto = pendingCoverPhotoExtra
            val imagePath = Configuration.PICKED_USER_COVER_PATH
            if (!imagePath.isNullOrEmpty() && File(imagePath).exists()) {
                val bitmap = BitmapFactory.decodeFile(imagePath)
                setCoverPhoto(bitmap)
            }
        }
    }

    abstract fun initToolbar()
    abstract fun setToolbarTitle(title: String)

    abstract fun setGender(gender: Gender)

    abstract fun setCoverPhoto(bitmap: Bitmap)

    abstract fun hideEmailLayout()

    /**
     * Takes the snapshot values before initViews, so later comparisons use the state as loaded.
     */
    override fun onAccountReceived(serverAccount: Account) {
        Timber.d("onAccountReceived, $serverAccount")
        this.account = serverAccount
        userName = serverAccount.userName()
        photoUrl = serverAccount.getImageName()
        coverPhotoUrl = serverAccount.getCoverImageName()
        initViews()
    }

    private fun initViews() {
        refreshLayout.isRefreshing = false
        // Switches the flipper to the form and stops the refresh spinner in every load.
        viewFlipper.displayedChild = CONTENT_CHILD
        contentContainer.setVisible(true)

        val imageName = account.getImageName()
        if (!imageName.isNullOrEmpty()) {
            // A non-empty image name is downloaded into photoView with a placeholder, and the
            // remove button is shown. An empty or null name shows the placeholder state.
            menuController.getImageDownloader().downloadArtyGeekImage(imageName, R.drawable.image_placeholder, photoView)
            showProfilePhoto()
        } else showPhotoPlaceholder()

        firstNameView.setText(account.getFirstName())
        lastNameView.setText(account.getLastName())

        val email = account.getEmail()
        // An empty email hides the email layout. updateAccountObject then reads the email only
        // while emailView is visible, and otherwise writes an empty string.
        if (!email.isNullOrEmpty()) emailView.setText(email)
        else hideEmailLayout()

        phoneNumberView.setText(account.getPhoneNumber())

        setGender(account.getGender())

        val address = account.getAccountAddress()
        // The address fields are filled only when the account has an address. Otherwise the
        // container keeps whatever it already shows.
        if (address != null) {
            addressContainer.country = address.country.getCountryName()
            addressContainer.city = address.city
            addressContainer.address = address.address
            addressContainer.zipCode = address.zipCode
        }
    }

    /**
     * Overrides must call super so the remove button stays visible whenever a photo is displayed.
     */
    @CallSuper
    protected open fun showProfilePhoto() {
        photoButtonRemove.setVisible(true)
    }

    @CallSuper
    protected open fun showPhotoPlaceholder() {
        photoButtonRemove.setVisible(false)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(getString(R.string.EDIT_PROFILE))

        // Resubmits a success or error action that was cancelled by an earlier pause.
        pendingRunnable?.let { afterMorphingExecutor.runPending(it) }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Only the executor run is cancelled. pendingRunnable stays set, so onResume can run it
        // again.
        if (pendingRunnable != null) afterMorphingExecutor.cancel()

        refreshLayout.destroy()
        activity.hideKeyboard()
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    /**
     * A camera file URI is created for the targeted slot before the picker launches. From then on,
     * that slot counts as changed until the result is handled or cancelled.
     */
    private fun openImagePicker(isProfile: Boolean) {
        isLastChangedProfilePhoto = isProfile
        val pickImageIntent: Intent? = if (isProfile) {
            pendingProfilePhoto = getPhotoCameraFileUri()
            getPickImageIntent(context!!, pendingProfilePhoto!!)
        } else {
            pendingCoverPhoto = getPhotoCameraFileUri()
            getPickImageIntent(context!!, pendingCoverPhoto!!)
        }

        if (pickImageIntent != null) startActivityForResult(pickImageIntent, REQUEST_IMAGE_PICKER)
    }

    /**
     * A new PermissionHelper replaces the previous one on each attempt. Permission results are
     * forwarded to the latest helper only.
     */
    protected fun attemptMakingPhoto(isProfile: Boolean) {
        Timber.d("attemptMakingPhoto")
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val permissionGrantedListener = object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                openImagePicker(isProfile)
            }
        }
        val onPermissionDeniedListener = PermissionHelper.createToastOnDeniedListener(context!!, R.string.PERMISSION_STORAGE_TO_IMAGE_PICK)

        permissionHelper = PermissionHelper(permissions, permissionGrantedListener, onPermissionDeniedListener)
        permissionHelper.attemptRequestPermissions(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        // The helper is not part of the saved state, so results that arrive after recreation, or
        // before any attempt, are ignored.
        if (::permissionHelper.isInitialized) permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Before the first account load, the lateinit account throws on access. In that case only the
     * pending photo URIs and the targeted photo slot are saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        try {
            outState.putParcelable(ACCOUNT_EXTRA, account)
        } catch (e: UninitializedPropertyAccessException) {
            // Nothing to save because account field don't been inited yet
        }
        outState.putParcelable(PENDING_PHOTO_URI_EXTRA, pendingProfilePhoto)
        outState.putParcelable(PENDING_COVER_PHOTO_URI_EXTRA, pendingCoverPhoto)
        outState.putBoolean(LAST_CHANGED_PROFILE_PHOTO_EXTRA, isLastChangedProfilePhoto)
    }

    @CallSuper
    protected open fun updateAccountObject() {
        Timber.d("updateAccountObject")
        account.setFirstName(EditTextUtils.trimEditText(firstNameView))
        account.setLastName(EditTextUtils.trimEditText(lastNameView))

        val email = if (emailView.isVisible()) emailView.text.toString() else ""
        account.setEmail(email)

        account.setPhoneNumber(EditTextUtils.trimEditText(phoneNumberView))

        account.setGender(selectedGender)

        val address = AccountAddress()
        address.country = addressContainer.country
        address.city = addressContainer.city
        address.address = addressContainer.address
        address.zipCode = addressContainer.zipCode
        account.setAccountAddress(address)

        updateAccountSettings()
    }

    private fun updateAccountSettings() {
        val accountSettings = account.getAccountSettings()
        // Example: with available ids [5, 7] and an account currency of 3, the currency becomes 5.
        // A null settings object gives a null id, so the assignment is skipped through ?. and null
        // is set back.
        val availableCurrencies = menuController.appConfigStorage().availableCurrencies()
            .map { it.id }
        val accountSettingsCurrencyId = accountSettings?.currencyId
        if (!availableCurrencies.contains(accountSettingsCurrencyId)) {
            // Selecting first available currency by default if the account's currency is not available
            accountSettings?.currencyId = availableCurrencies[0]
            account.setAccountSettings(accountSettings)
        }
    }

    /**
     * The form is copied into the account just before the request, so edits made while uploads
     * were running are included.
     */
    private fun requestSaveAccount() {
        Timber.d("requestSaveAccount")
        updateAccountObject()
        presenter.requestSaveAccount(account)
    }

    private fun shouldChangeProfileImage(): Boolean {
        return pendingProfilePhoto != null
    }

    private fun shouldChangeCoverImage(): Boolean {
        return pendingCoverPhoto != null
    }

    @CallSuper
    protected open fun saveChanges() {
        Timber.d("saveChanges")
        if (userInfoValidator.isValid()) {
            startRequestAction()
            isProfilePhotoSaved = false
            isCoverPhotoSaved = false

            if (shouldChangeProfileImage()) {
                Timber.d("requestChangeImage profile image")
                // The upload reads the fixed compressed file. The pending URI only marks that a
                // change is waiting.
                val imagePath = Configuration.PICKED_USER_PIC_PATH.toUri()
                presenter.requestChangeImage(true, imagePath)
            }

            if (shouldChangeCoverImage()) {
                Timber.d("requestChangeImage cover image")
                val coverImagePath = Configuration.PICKED_USER_COVER_PATH.toUri()
                presenter.requestChangeImage(false, coverImagePath)
            }

            if (!shouldChangeProfileImage() && !shouldChangeCoverImage()) {
                requestSaveAccount()
            }
        }
    }

    /**
     * Deletes the local compressed file and clears the pending profile URI before checking the
     * cover slot. Example: with both slots pending, if the profile upload returns first the cover
     * is still pending, so nothing is saved yet. When the cover upload returns, the profile is no
     * longer pending, so the account is saved.
     */
    override fun onProfileImageChanged(imageName: String) {
        Timber.d("onImageChanged, imageName $imageName")
        val imageFileToDelete = File(Configuration.PICKED_USER_PIC_PATH)
        if (imageFileToDelete.exists()) imageFileToDelete.delete()
        pendingProfilePhoto = null

        isProfilePhotoSaved = true
        account.setImageName(imageName)

        if (shouldChangeCoverImage() && isCoverPhotoSaved) {
            requestSaveAccount()
        } else if (!shouldChangeCoverImage()) {
            requestSaveAccount()
        }
    }

    /**
     * Mirrors onProfileImageChanged for the cover slot. The account is saved once the profile slot
     * has no photo pending, either because none was chosen or because its upload already returned.
     */
    override fun onCoverImageChanged(imageName: String) {
        Timber.d("onCoverImageChanged, imageName $imageName")
        val imageFileToDelete = File(Configuration.PICKED_USER_COVER_PATH)
        if (imageFileToDelete.exists()) imageFileToDelete.delete()
        pendingCoverPhoto = null

        isCoverPhotoSaved = true
        account.setCoverImageName(imageName)

        if (shouldChangeProfileImage() && isProfilePhotoSaved) {
            requestSaveAccount()
        } else if (!shouldChangeProfileImage()) {
            requestSaveAccount()
        }
    }

    /**
     * Subclass hooks called when a save starts, succeeds or fails. They are used to show and clear
     * the request state.
     */
    abstract fun startRequestAction()
    abstract fun successRequestAction()
    abstract fun errorRequestAction()

    @CallSuper
    protected open fun onSaveAccountSuccess(account: Account?) {
        Timber.d("onSaveAccountSuccess")

        account?.let { checkFieldsForUpdate(it) }

        // The runnable clears itself, so onResume knows it has already run and does not repeat the
        // navigation back.
        pendingRunnable = {
            showSuccessToast(R.string.YOUR_SETTINGS_ARE_SAVED)
            EventBus.getDefault().post(ProfileEditEvent())
            menuController.getNavigationController().goBack()
            pendingRunnable = null
        }
        pendingRunnable?.let { afterMorphingExecutor.runPending(it) }

        successRequestAction()
    }

    /**
     * Each field is reported only if it changed since the load. Example: if photoUrl was "a" and
     * the saved image is "b", the model carries "b" for the photo and null for unchanged fields. A
     * photo removed to null yields null and is not reported. If nothing changed, no model is
     * added.
     */
    private fun checkFieldsForUpdate(updatedAccount: Account) {
        val updatedName = "${updatedAccount.getFirstName()} ${updatedAccount.getLastName()}"
        val name = if (userName != updatedName) updatedName else null
        val photo = if (photoUrl != updatedAccount.getImageName()) updatedAccount.getImageName() else null
        val coverPhoto = if (coverPhotoUrl != updatedAccount.getCoverImageName()) updatedAccount.getCoverImageName() else null

        if (name == null && photo == null && coverPhoto == null) return

        val model = REditOwnerModel(updatedAccount.getId(), name, photo, coverPhoto)
        presenter.addEditedOwnerModel(model)
    }

    /**
     * A successful picker result leads to the crop screen, and a successful crop result produces
     * the compressed image. Any other request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val isResultOk = resultCode == Activity.RESULT_OK
        Timber.d("onActivityResult, isResultOk $isResultOk, requestCode $requestCode")

        if (isResultOk) {
            when (requestCode) {
                REQUEST_IMAGE_PICKER -> {
                    onRequestImagePickerSuccess(data)
                }
                ImageCropActivity.REQUEST_IMAGE_CROP -> {
                    onRequestImageCropSuccess(data)
                }
            }
        } else {
            // Cancelling the picker or the crop clears only the last targeted slot. Otherwise a
            // save would try to upload a photo that was never taken.
            if (requestCode == REQUEST_IMAGE_PICKER || requestCode == ImageCropActivity.REQUEST_IMAGE_CROP) {
                onRequestImagePickerFailed()
            }
        }
    }

    private fun onRequestImagePickerSuccess(data: Intent?) {
        // A result that carries a URI, as a gallery pick does, uses that URI. Otherwise the camera
        // file URI of the targeted slot is used, converted through its path.
        val photoPath = if (pendingProfilePhoto == null && pendingCoverPhoto == null ||
            (data != null && data.data != null)) {
            data!!.data
        } else {
            if (isLastChangedProfilePhoto) pendingProfilePhoto!!.path.toUri()
            else pendingCoverPhoto!!.path.toUri()
        }

        // The crop result comes back to onActivityResult with REQUEST_IMAGE_CROP.
        ImageCropActivity.show(this, photoPath!!)
    }

    /**
     * Only the slot that the last picker round targeted is cleared. The other slot keeps any photo
     * it already has pending.
     */
    private fun onRequestImagePickerFailed() {
        if (isLastChangedProfilePhoto) {
            pendingProfilePhoto = null
        } else {
            pendingCoverPhoto = null
        }
    }

    private fun onRequestImageCropSuccess(data: Intent?) {
        // The crop path is compressed into the fixed file for the slot. The profile image is
        // limited to USER_LOGO_SIZE, while the cover keeps its size. The pending URI stays set, so
        // the next save uploads that file.
        val croppedImagePath = data!!.getStringExtra("EXTRA_CROPPED_IMAGE")
        if (isLastChangedProfilePhoto) {
            val imagePath = getCompressedImageFromResultEditProfile(context!!,
                croppedImagePath, Configuration.PICKED_USER_PIC_PATH, USER_LOGO_SIZE)

            // The preview is updated only when the compressed file was actually written.
            if (!imagePath.isNullOrEmpty() && File(imagePath).exists()) {
                val bitmap = BitmapFactory.decodeFile(imagePath)
                photoView.setImageBitmap(bitmap)
                showProfilePhoto()
            }
        } else {
            val coverPath = getCompressedImageFromResultEditProfile(context!!,
                croppedImagePath, Configuration.PICKED_USER_COVER_PATH, null)

            if (!coverPath.isNullOrEmpty() && File(coverPath).exists()) {
                val bitmap = BitmapFactory.decodeFile(coverPath)
                setCoverPhoto(bitmap)
            }
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // Shows the form again right away. The hook call, stopping the spinner and the toast are
        // deferred the same way as the success path, so they survive a pause.
        viewFlipper.displayedChild = CONTENT_CHILD
        pendingRunnable = {
            errorRequestAction()
            refreshLayout.isRefreshing = false
            context!!.showErrorToast(errorId, errorMsg)
            pendingRunnable = null
        }
        pendingRunnable?.let { afterMorphingExecutor.runPending(it) }
    }
}
