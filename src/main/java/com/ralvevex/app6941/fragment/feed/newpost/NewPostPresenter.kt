/*
 * Presenter for composing a post: it sends new posts, edited posts and attachment uploads to the
 * network repositories taken from the menu controller, passes its `job` with each request, and
 * reports the results back to the view. When a post or edit succeeds, the returned result is also
 * written into a local database repository that is registered through addCloseable. It also
 * watches the typed text. When the text ends in a space and its last word parses as a URL, it
 * fetches that page, reads the Open Graph tags and shows a preview. The isOgiUrlExists flag then
 * blocks further fetches until the view resets it through setOgiExists.
 */
package com.ralvevex.app6941.fragment.feed.newpost

import android.net.Uri
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.repository.FeedRepository
import com.ralvevex.app6941.component.network.repository.FileRepository
import com.ralvevex.app6941.db.repository.feed.EditFeedRepository
import com.ralvevex.app6941.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app6941.model.OpenGraph
import com.ralvevex.app6941.model.feed.EditFeedModel
import com.ralvevex.app6941.model.feed.NewFeedModel
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app6941.util.parseHtmlForOgTags
import timber.log.Timber
import java.io.IOException
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL

class NewPostPresenter(private val view: NewPostContract.View,
                       menuController: MenuController)
    : NewPostContract.Presenter() {

    companion object {
        private val TAG = "NewPostPresenter"
    }

    private val feedRepository: FeedRepository = menuController.feedRepository
    private val fileRepository: FileRepository = menuController.fileRepository
    /**
     * Becomes true once a preview has been shown. While it is true, executeOgiRequest requests
     * nothing.
     */
    private var isOgiUrlExists = false

    override fun postFeed(feed: NewFeedModel) {
        Timber.v(TAG, "postFeed")
        feedRepository.postFeed(feed,
            job,
            {
                view.onFeedPostSuccess()
                // A new repository is created on each success and registered with addCloseable
                // rather than kept in a field.
                val repository = IncomingFeedRepository()
                addCloseable(repository)
                repository.add(it)
            },
            view::onFeedRequestError)
    }

    override fun editFeed(feed: EditFeedModel) {
        Timber.v(TAG, "editFeed")
        feedRepository.editFeed(feed,
            job,
            {
                view.onFeedEditSuccess()
                val repository = EditFeedRepository()
                addCloseable(repository)
                repository.add(it)
            },
            view::onFeedRequestError)
    }

    override fun cancelUpload() {
        onDestroy()
    }

    override fun upload(attachment: AttachmentModel) {
        Timber.v(TAG, "upload $attachment")
        // Only IMAGE and VIDEO are handled. Any other type throws IllegalArgumentException.
        when (attachment.type) {
        	ServerAttachmentType.IMAGE -> uploadImage(attachment.fileUri)
        	ServerAttachmentType.VIDEO -> uploadVideo(attachment.fileUri)
            else -> throw IllegalArgumentException()
        }
    }

    override fun executeOgiRequest(text: String) {
        // The check runs only after a word is finished, which is signalled by a trailing space.
        if (text.isNotEmpty() && text.endsWith(" ")) {
            // For example, "see a.com  " splits into ["see","a.com","",""]. indexOfLast finds
            // index 1, take(2) keeps ["see","a.com"], and "a.com" is the word that gets tested.
            val textList = text.split(" ")
            val lastWordIndex = textList.indexOfLast { it.isNotEmpty() }
            val lastWordOnlyList = if (lastWordIndex >= 0) textList.take(lastWordIndex + 1) else emptyList()
            // Text made only of spaces has no non-empty item, so nothing is requested.
            if (lastWordOnlyList.isEmpty()) return
            val lastWordInEnteredText = lastWordOnlyList.last()

            if (!isOgiUrlExists && isUrlValid(url = lastWordInEnteredText)) {
                feedRepository.getWebPage(lastWordInEnteredText,
                    job,
                    {
                        try {
                            val htmlString = it.string()
                            val parsedHtml = parseHtmlForOgTags(htmlString)
                            val openGraphModel = OpenGraph(parsedHtml.title,
                                parsedHtml.description,
                                parsedHtml.image,
                                parsedHtml.url)

                            // The preview view comes from the view's getOgView and is filled with
                            // the parsed title, description, image and url.
                            view.setupOgView(view.getOgView(), openGraphModel)
                            isOgiUrlExists = true
                        } catch (e: IOException) {
                            // If the body cannot be read, the flag stays false, so the next
                            // trailing space can try again.
                            e.printStackTrace()
                        }
                    },
                    { _, _ ->  })
            }
        }
    }

    override fun setOgiExists(ogiExists: Boolean) {
        isOgiUrlExists = ogiExists
    }

    private fun isUrlValid(url: String): Boolean {
        return try {
            URL(url).toURI()
            true
        } catch (e: MalformedURLException) {
            false
        } catch (e: URISyntaxException) {
            false
        }
    }

    private fun uploadImage(imageFile: Uri) {
        Timber.v(TAG, "uploadImage $imageFile")
        // Only the first returned entry reaches onUploadSuccess. An empty list calls neither
        // callback.
        fileRepository.uploadImage(imageFile,
        	job,
        	{ fileEntries -> fileEntries.firstOrNull()?.let { view.onUploadSuccess(uploadedFile = it) } },
        	view::onUploadError)
    }

    private fun uploadVideo(videoFile: Uri) {
        Timber.v(TAG, "uploadVideo $videoFile")
        fileRepository.uploadVideo(videoFile,
        	job,
        	{ fileEntries -> fileEntries.firstOrNull()?.let { view.onUploadSuccess(uploadedFile = it) } },
        	view::onUploadError)
    }

}
