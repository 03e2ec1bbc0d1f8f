/*
 * Contract between the new-post screen and its presenter. The presenter takes commands to upload
 * attachments, post or edit a feed, request Og data for text and cancel uploads. It reports back
 * through the View callbacks: upload results, post or edit success, request errors, and building
 * an Og view from an OpenGraph model. The View also acts as text watcher and as the attachment
 * delete and crop listener, so a single object receives both user input and presenter results.
 */
package com.ralvevex.app6941.fragment.feed.newpost

import android.text.TextWatcher
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.account.usernamephonesetter.MakeRequestCallback
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.OpenGraph
import com.ralvevex.app6941.model.feed.EditFeedModel
import com.ralvevex.app6941.model.feed.NewFeedModel
import com.ralvevex.app6941.model.file.UploadedFileModel
import com.ralvevex.app6941.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app6941.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app6941.view.feed.BaseNewPostOgView

interface NewPostContract {
    interface View : OnDrawerOptionEnabled, PostAttachmentAdapter.OnAttachmentDeleteClickedListener, MakeRequestCallback,
            TextWatcher, PostAttachmentAdapter.OnAttachmentCropClickedListener {

        fun onUploadSuccess(uploadedFile: UploadedFileModel)

        /**
         * Both the error id and the message may be null, so implementations must handle either
         * being absent.
         */
        fun onUploadError(errorId: Int?, errorMsg: String?)

        fun onFeedPostSuccess()

        fun onFeedEditSuccess()

        fun onFeedRequestError(errorId: Int?, errorMsg: String?)

        fun getOgView(): BaseNewPostOgView

        fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun upload(attachment: AttachmentModel)

        abstract fun postFeed(feed: NewFeedModel)

        abstract fun editFeed(feed: EditFeedModel)

        abstract fun executeOgiRequest(text: String)

        abstract fun cancelUpload()

        abstract fun setOgiExists(exists: Boolean)
    }
}
