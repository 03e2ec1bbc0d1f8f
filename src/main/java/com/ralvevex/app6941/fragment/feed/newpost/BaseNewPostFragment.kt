/*
 * Builds the shared screen for writing a new feed post or editing an existing one, with text, up
 * to four picked or captured photos and videos, and an open graph preview. The fragment arguments
 * decide the FeedOperationBehavior: an edited feed gives EditPostOperation, otherwise
 * NewPostOperation; the behavior collects the text, attachments and open graph data and then calls
 * the presenter. On send, local attachments are uploaded one at a time, each presenter success
 * callback starting the next upload, before every entry is converted to a ServerAttachment and the
 * request is made. The attachment list is saved with the instance state and restored in
 * onCreateView, and subclasses supply the layout, layout manager and toolbar title.
 */
package com.ralvevex.app6941.fragment.feed.newpost

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.ImageCropActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.account.usernamephonesetter.UserDataPopupHelper
import com.ralvevex.app6941.model.OpenGraph
import com.ralvevex.app6941.model.feed.EditFeedModel
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.feed.NewFeedModel
import com.ralvevex.app6941.model.file.FeedAttachment
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.model.file.UploadedFileModel
import com.ralvevex.app6941.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app6941.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app6941.model.serverattachment.ServerAttachment
import com.ralvevex.app6941.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app6941.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app6941.util.AdjustKeyboardUtil
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.util.picker.PickerOpenerHelper
import com.ralvevex.app6941.util.picker.ResourceUriListener
import com.ralvevex.app6941.util.showKeyboard
import com.ralvevex.app6941.util.toast.ToastType
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.util.toast.showToast
import com.ralvevex.app6941.view.feed.BaseNewPostOgView

import de.hdodenhof.circleimageview.CircleImageView

import rx.Observable

import timber.log.Timber

abstract class BaseNewPostFragment : BaseFragment(), NewPostContract.View {

    /**
     * Fills one feed model with the text, attachments and open graph data, then passes it to the
     * presenter in makeRequest.
     */
    interface FeedOperationBehavior {
        fun screenTitleId(): Int
        fun setText(text: String)
        fun setAttachments(attachments: List<ServerAttachment>)
        fun makeRequest(presenter: NewPostContract.Presenter)
        fun setOpenGraphData(openGraph: OpenGraph?)
    }

    /**
     * Fills a NewFeedModel and sends it through presenter.postFeed.
     */
    private class NewPostOperation : FeedOperationBehavior {
        private val newFeedModel = NewFeedModel()

        override fun screenTitleId(): Int {
            return R.string.NEW_POST
        }

        override fun setText(text: String) {
            newFeedModel.description = text
        }

        override fun setAttachments(attachments: List<ServerAttachment>) {
            newFeedModel.attachments = attachments
        }

        override fun makeRequest(presenter: NewPostContract.Presenter) {
            presenter.postFeed(newFeedModel)
        }

        override fun setOpenGraphData(openGraph: OpenGraph?) {
            this.newFeedModel.openGraph = openGraph
        }
    }

    /**
     * Keeps the edited feed's id in the EditFeedModel so presenter.editFeed receives it with the
     * new text and attachments.
     */
    private class EditPostOperation(feedId: Int) : FeedOperationBehavior {
        private val editFeedModel = EditFeedModel()

        init {
            editFeedModel.id = feedId
        }

        override fun screenTitleId(): Int {
            return R.string.EDIT_POST
        }

        override fun setText(text: String) {
            editFeedModel.description = text
        }

        override fun setAttachments(attachments: List<ServerAttachment>) {
            editFeedModel.attachments = attachments
        }

        override fun makeRequest(presenter: NewPostContract.Presenter) {
            presenter.editFeed(editFeedModel)
        }

        override fun setOpenGraphData(openGraph: OpenGraph?) {
            this.editFeedModel.openGraph = openGraph
        }
    }

    companion object {
        val TAG = BaseNewPostFragment::class.java.simpleName
        const val EDITING_FEED_EXTRA = "EDITING_FEED_EXTRA"
        private const val PARAM_ATTACHMENTS = "PARAM_ATTACHMENTS"
        /**
         * Checked only in onAttachOptionClicked, before a picker or camera opens; entries loaded
         * from an edited feed or added by a crop result do not pass through that check.
         */
        private const val ATTACHMENT_LIMIT = 4

        /**
         * Takes the fragment as a parameter because it runs in the companion object; each listener
         * wraps the received uri in an AttachmentModel of the given type and appends it to the
         * list.
         */
        private fun createUriListener(
            fragment: BaseNewPostFragment,
            attachmentType: ServerAttachmentType
        ): ResourceUriListener {
            return ResourceUriListener { uri ->
                Timber.tag(TAG).v("attachmentType $attachmentType received $uri")
                fragment.addLocalAttachment(AttachmentModel(uri, attachmentType))
            }
        }
    }

    protected lateinit var menuController: MenuController
    internal lateinit var presenter: NewPostContract.Presenter
    private lateinit var operationBehavior: FeedOperationBehavior
    /**
     * Mutable copy of the edited feed's attachments; onAttachmentDeleteClicked removes the
     * matching server entry from it.
     */
    private var serverAttachments: MutableList<ServerAttachment>? = null
    /**
     * True when the saved state held the attachment list, so initViewsFromArgs keeps that list
     * instead of reloading the edited feed's attachments.
     */
    private var attachmentsRestored = false
    /**
     * Mix of local and server entries; the same instance is handed to PostAttachmentAdapter, so
     * each change here is followed by notifyDataSetChanged, and the list order is both the upload
     * order and the order sent to the server.
     */
    protected lateinit var attachments: ArrayList<FeedAttachment>

    val toolbar by view<Toolbar>(R.id.toolbar)
    val contentRoot by view<ConstraintLayout>(R.id.contentRoot)
    val userImage by view<CircleImageView>(R.id.userImage)
    private val commentView by view<EditText>(R.id.commentText)
    val sendImage by view<ImageView>(R.id.sendImage)
    val attachmentsRecycler by view<RecyclerView>(R.id.attachmentsRecycler)
    private val ogTagViewContainer by view<FrameLayout>(R.id.ogContainer)
    private val takePhoto by view<View>(R.id.takePhoto)
    private val pickPhotos by view<View>(R.id.pickPhotos)
    private val takeVideo by view<View>(R.id.takeVideo)
    private val pickVideos by view<View>(R.id.pickVideos)
    /**
     * The local attachment whose upload is in progress; onUploadSuccess and onUploadError update
     * this entry.
     */
    private var uploadingAttachment: AttachmentModel? = null
    /**
     * Created with the fragment so its image and video listeners exist before any picker result
     * arrives; its state is saved in onSaveInstanceState and restored in onActivityCreated.
     */
    private val pickerOpenerHelper =
        PickerOpenerHelper().addImagePicker(createUriListener(this, ServerAttachmentType.IMAGE))
            .addVideoPicker(createUriListener(this, ServerAttachmentType.VIDEO))

    /**
     * Lazy because activity and view are null until the view exists; first reached in onStart.
     */
    private val adjustKeyboardUtil by lazy {
        AdjustKeyboardUtil(activity!!, view!!)
    }

    internal abstract val layoutRes: Int
    abstract fun createLayoutManager(): RecyclerView.LayoutManager
    internal abstract fun setToolbarTitle(title: String)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        Timber.tag(TAG).v("onAttach")
        // The host activity must implement MenuController; otherwise this cast throws.
        menuController = context as MenuController
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.tag(TAG).v("onCreateView")
        // Assigned before onViewCreated because initRecycler gives this list to the adapter and
        // initViewsFromArgs may refill it.
        attachments = savedInstanceState?.getParcelableArrayList<FeedAttachment>(PARAM_ATTACHMENTS)
            ?: ArrayList()
        attachmentsRestored = savedInstanceState?.containsKey(PARAM_ATTACHMENTS) == true
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).v("onViewCreated")
        // The presenter must exist before initViewsFromArgs, which calls presenter.setOgiExists
        // when the edited feed has open graph data.
        presenter = NewPostPresenter(this, menuController)
        initViewsFromArgs()
        initUserImage()
        initRecycler()
        setListeners()
    }

    private fun initViewsFromArgs() {
        // With an edited feed, its text, attachments and open graph preview fill the screen;
        // without one, a new post starts with the keyboard open on the text field.
        val editingFeed = arguments?.getParcelable(EDITING_FEED_EXTRA) as FeedModel?
        if (editingFeed != null) {
            operationBehavior = EditPostOperation(editingFeed.id)
            commentView.setText(editingFeed.description)
            editingFeed.attachments?.let {
                serverAttachments = it.toMutableList()
                serverAttachments?.let {
                    if (it.isNotEmpty() && !attachmentsRestored) {
                        // The list is filled from the edited feed only when onCreateView restored
                        // no saved list.
                        attachments.clear()
                        attachments.addAll(it.map { FeedAttachment.newServerAttachmentInstance(it) })
                    }
                }
            }
            // Calls the send icon hook only for a non-empty description; later edits reach it
            // through afterTextChanged.
            editingFeed.description?.let {
                if (it.isNotEmpty()) {
                    initSendImageColor(it)
                }
            }
            editingFeed.openGraph?.let {
                setupOgView(getOgView(), it)
                presenter.setOgiExists(true)
            }
        } else {
            operationBehavior = NewPostOperation()
            commentView.requestFocus()
            showKeyboard(activity!!, commentView)
        }
    }

    /**
     * Hook that receives the current text; called from initViewsFromArgs and on every text change.
     */
    protected open fun initSendImageColor(desc: String) {
        // No-op by default
    }

    private fun initUserImage() {
        val imageName = menuController.accountManager.restoreAccount()?.imageName ?: ""
        // A missing account gives an empty name, which selects the local placeholder instead of a
        // download.
        if (!imageName.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(
                imageName,
                R.drawable.image_placeholder,
                userImage
            )
        } else {
            userImage.setImageResource(R.drawable.placeholder_user_image)
        }
    }

    private fun setListeners() {
        // All four option views share one handler, which picks the action by view id.
        arrayOf(takePhoto, pickPhotos, takeVideo, pickVideos).forEach { v ->
            v.setOnClickListener {
                onAttachOptionClicked(it)
            }
        }
        // The fragment is the TextWatcher; only afterTextChanged does work.
        commentView.addTextChangedListener(this)
        sendImage.setOnClickListener {
            // Text is trimmed, so a blank or whitespace-only field shows the info toast instead of
            // going on to UserDataPopupHelper.
            val commentText = commentView.text.toString().trim()
            if (commentText.isNotEmpty()) {
                UserDataPopupHelper.showEnterUserDataPopupIfNecessary(
                    commentText, menuController, fragmentManager!!, this
                )
            } else {
                showToast(
                    context!!, R.string.PLEASE_TYPE_A_COMMENT,
                    ToastType.INFO
                )
            }
        }
    }

    private fun onAttachOptionClicked(view: View) {
        // With four entries the toast reports the limit of 4 and nothing opens; with three, the
        // chosen picker or camera opens.
        if (attachments.size >= ATTACHMENT_LIMIT) {
            val toastMessage = getString(R.string.YOU_HAVE_REACHED_MAXIMUM_ATTACHMENTS, ATTACHMENT_LIMIT)
            showToast(
                context!!,
                toastMessage,
                ToastType.INFO
            )
        } else {
            when (view.id) {
                R.id.pickPhotos -> pickerOpenerHelper.openGalleryPhotoPicker(this)
                R.id.pickVideos -> pickerOpenerHelper.openGalleryVideoPicker(this)
                R.id.takePhoto -> pickerOpenerHelper.openPhotoCamera(this)
                R.id.takeVideo -> pickerOpenerHelper.openVideoCamera(this)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    private fun initRecycler() {
        attachmentsRecycler.setHasFixedSize(true)
        attachmentsRecycler.layoutManager = createLayoutManager()
        val context = attachmentsRecycler.context
        attachmentsRecycler.addItemDecoration(HorizontalSpaceItemDecoration(context))
        attachmentAdapter =
            PostAttachmentAdapter(attachments, menuController, this, this)
        attachmentsRecycler.adapter = attachmentAdapter
    }

    internal fun addLocalAttachment(attachment: AttachmentModel) {
        attachments.add(FeedAttachment.newLocalAttachmentInstance(attachment))
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the list that onCreateView restores; the picker helper saves its own state next
        // to it.
        outState.putParcelableArrayList(PARAM_ATTACHMENTS, attachments)
        pickerOpenerHelper.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let {
            // Runs only on recreation, restoring what onSaveInstanceState stored for the picker
            // helper.
            pickerOpenerHelper.restoreState(savedInstanceState)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")
        // Set on each resume; operationBehavior is already assigned in onViewCreated by then.
        setToolbarTitle(getString(operationBehavior.screenTitleId()))
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(TAG).v("onPause")
        hideKeyboard(activity)
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.tag(TAG).v("onRequestPermissionsResult")
        pickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.tag(TAG).v("onActivityResult")
        // A successful crop is handled here; any other request, including a cancelled crop, goes
        // to the picker helper.
        if (requestCode == ImageCropActivity.REQUEST_IMAGE_CROP && resultCode == Activity.RESULT_OK) {
            getImageCropResult(data!!)
        } else {
            pickerOpenerHelper.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    private fun getImageCropResult(data: Intent) {
        val croppedImageUri = Uri.parse(data.getStringExtra("EXTRA_CROPPED_IMAGE"))
        val originalImageUri = Uri.parse(data.getStringExtra("EXTRA_ORIGINAL_IMAGE"))
        // Finds the first entry whose local uri equals the original image and deletes it, which
        // also cancels its upload if one is running; the cropped image is then appended, so with
        // no match it simply becomes an extra attachment.
        Observable.just(attachments)
            .flatMap { return@flatMap Observable.from(it) }
            .takeFirst { it -> it.localAttachment?.fileUri == originalImageUri }
            .subscribe { onAttachmentDeleteClicked(it) }
        addAttachment(croppedImageUri, ServerAttachmentType.IMAGE)
    }

    private fun addAttachment(resourceUri: Uri, attachmentType: ServerAttachmentType) {
        addLocalAttachment(AttachmentModel(resourceUri, attachmentType))
    }

    /**
     * Editing is disabled first so the text and attachments stay fixed while uploads run; with no
     * attachments the request is sent at once with an empty list.
     */
    override fun makeRequest(feedMessage: String) {
        operationBehavior.setText(feedMessage)
        disableCommentEdit()
        if (attachments.isNotEmpty()) {
            uploadAttachments()
        } else {
            operationBehavior.setAttachments(prepareAttachmentsForServer())
            operationBehavior.makeRequest(presenter)
        }
    }

    /**
     * Assigned in initRecycler; later updates only use it to refresh the list.
     */
    private lateinit var attachmentAdapter: RecyclerView.Adapter<*>
    /**
     * Uploads one local attachment per call and is called again from onUploadSuccess. Example:
     * [server A, local B, local C] uploads B, then C, then sends three ServerAttachments in that
     * order; when nothing is left to upload the request is made.
     */
    private fun uploadAttachments() {
        val localAttachment = nextAttachmentToUpload()
        if (localAttachment != null) {
            uploadingAttachment = localAttachment
            // Sets the uploading flag and refreshes only when it is not already set.
            if (!uploadingAttachment!!.isUploading) {
                uploadingAttachment!!.isUploading = true
                attachmentAdapter.notifyDataSetChanged()
            }
            presenter.upload(uploadingAttachment!!)
        } else {
            operationBehavior.setAttachments(prepareAttachmentsForServer())
            operationBehavior.makeRequest(presenter)
        }
    }

    private fun prepareAttachmentsForServer(): ArrayList<ServerAttachment> {
        return ArrayList(attachments.map { createAttachmentForServer(it) })
    }

    /**
     * Server entries are sent as they are; local entries are built from their upload result.
     */
    private fun createAttachmentForServer(attachment: FeedAttachment): ServerAttachment {
        val localAttachment = attachment.localAttachment
        return if (localAttachment != null) {
            fromLocalAttachment(localAttachment)
        } else {
            attachment.serverAttachment
        }
    }

    /**
     * Fields are copied only when an upload result exists; otherwise a ServerAttachment with
     * default values is returned.
     */
    private fun fromLocalAttachment(localAttachment: AttachmentModel): ServerAttachment {
        val result = ServerAttachment()
        val uploadedFile = localAttachment.uploadedFile
        if (uploadedFile != null) {
            with(result) {
                fileName = uploadedFile.fileName
                thumbnail = uploadedFile.thumbnail
                displayName = uploadedFile.displayName
                type = localAttachment.type
            }
        }
        return result
    }

    /**
     * Returns the first local entry that isUploadedFileExists reports as not uploaded; server
     * entries and uploaded ones are skipped, and null ends the upload chain.
     */
    private fun nextAttachmentToUpload(): AttachmentModel? {
        return attachments.firstOrNull {
            it.localAttachment?.run { !isUploadedFileExists() } == true
        }?.localAttachment
    }

    /**
     * Reverses disableCommentEdit; called after a request or upload error and when an uploading
     * attachment is deleted.
     */
    private fun enableCommentEdit() {
        with(sendImage) {
            isEnabled = true
        }
        with(commentView) {
            isClickable = true
            isFocusable = true
            isFocusableInTouchMode = true
            setTextColor(ContextCompat.getColor(activity!!, android.R.color.black))
        }
    }

    /**
     * Blocks both the send icon and the text field while the request sequence runs, and greys the
     * text.
     */
    private fun disableCommentEdit() {
        with(sendImage) {
            isEnabled = false
        }
        with(commentView) {
            isClickable = false
            isFocusable = false
            isFocusableInTouchMode = false
            setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.edit_text_color_disabled
                )
            )
        }
    }

    /**
     * Only a new post tries to show the rate dialog after closing the screen.
     */
    override fun onFeedPostSuccess() {
        Timber.tag(TAG).v("onFeedPostSuccess")
        showToast(context!!, R.string.FEED_WAS_POSTED, ToastType.SUCCESS)
        fragmentManager?.popBackStack()
        menuController.navigationController.attemptShowRateDialog()
    }

    override fun onFeedEditSuccess() {
        Timber.tag(TAG).v("onFeedEditSuccess")
        showToast(context!!, R.string.FEED_WAS_EDITED, ToastType.SUCCESS)
        fragmentManager?.popBackStack()
    }

    /**
     * Re-enables editing so the user can send again; attachments with an upload result are skipped
     * by nextAttachmentToUpload on the next attempt.
     */
    override fun onFeedRequestError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onFeedRequestError")
        showErrorToast(context!!, errorId, errorMsg)
        enableCommentEdit()
    }

    /**
     * Stores the result on the attachment in progress, clears its flag, and continues with the
     * next upload or the final request.
     */
    override fun onUploadSuccess(uploadedFile: UploadedFileModel) {
        Timber.tag(TAG).v("onUploadSuccess")
        uploadingAttachment?.run {
            this.uploadedFile = uploadedFile
            this.isUploading = false
        }
        attachmentAdapter.notifyDataSetChanged()
        uploadAttachments()
    }

    /**
     * Stops the chain without starting another upload; a new send restarts from the first
     * attachment that is still not uploaded.
     */
    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onUploadError")
        showErrorToast(context!!, errorId, errorMsg)
        enableCommentEdit()
        uploadingAttachment?.isUploading = false
        attachmentAdapter.notifyDataSetChanged()
    }

    /**
     * Deleting an attachment that is uploading cancels the upload through the presenter and
     * re-enables editing, because the send sequence stops there.
     */
    override fun onAttachmentDeleteClicked(attachment: FeedAttachment) {
        attachment.localAttachment?.run {
            if (isUploading) {
                enableCommentEdit()
                presenter.cancelUpload()
            }
        }
        serverAttachments?.remove(attachment.serverAttachment)
        attachments.remove(attachment)
        attachmentAdapter.notifyDataSetChanged()
    }

    /**
     * Stores the open graph data in the feed model and shows its view; dismissing it clears the
     * data, removes the view and tells the presenter that no preview exists.
     */
    override fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph) {
        operationBehavior.setOpenGraphData(ogModel)
        with(ogTagViewContainer) {
            addView(ogView)
            ogView.bindModel(ogModel)
            ogView.setOnDismissListener {
                operationBehavior.setOpenGraphData(null)
                removeView(ogView)
                presenter.setOgiExists(false)
            }
        }
    }

    override fun onAttachmentCropClicked(attachment: AttachmentModel) {
        ImageCropActivity.show(this, attachment.fileUri)
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * Each edit passes the full text to the send icon hook and to the presenter's open graph
     * request.
     */
    override fun afterTextChanged(editable: Editable) {
        initSendImageColor(editable.toString())
        presenter.executeOgiRequest(editable.toString())
    }

    /**
     * The navigation drawer stays disabled on this screen.
     */
    override fun isDrawerEnabled(): Boolean = false
}
