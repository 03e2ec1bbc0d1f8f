/*
 * Uploads local files as multipart parts and downloads stored files by name through FileApi. Each
 * upload builds a part from the file Uri under its own form field name, then passes the call to
 * runAsync with the caller's Job, callbacks and TokenErrorHandler. Each download turns a name into
 * a URL with imageUrl, videoUrl or fileUrl, and all three share the single downloadFile endpoint.
 * Download methods return the Job produced by runAsync, while upload methods return nothing.
 */
package com.ralvevex.app6941.component.network.repository

import android.net.Uri

import com.ralvevex.app6941.component.network.TokenErrorHandler
import com.ralvevex.app6941.component.network.api.FileApi
import com.ralvevex.app6941.model.file.UploadedFileModel
import com.ralvevex.app6941.util.fileUrl
import com.ralvevex.app6941.util.imageUrl
import com.ralvevex.app6941.util.videoUrl
import com.ralvevex.app6941.util.extension.runAsync

import java.io.File

import kotlinx.coroutines.Job

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

class FileRepository(private val fileApi: FileApi,
                     private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * The file is read from fileUri.path, so the Uri must carry a filesystem path, and a null path
     * makes the File constructor throw. The part's filename is the last path segment: for example,
     * "/data/x/photo.jpg" with formDataName "picture" becomes field "picture" with filename
     * "photo.jpg". The content type is always multipart/form-data, whatever kind of file it is.
     */
    private fun createMultipartBody(fileUri: Uri, formDataName: String): MultipartBody.Part {
        val file = File(fileUri.path)
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        return MultipartBody.Part.createFormData(formDataName, file.name, body)
    }

    fun uploadImage(imageFile: Uri, job: Job,
                    onSuccess: (files: List<UploadedFileModel>) -> Unit, onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        // The field names "picture", "video", "audio" and "file" differ per endpoint, so each
        // upload method must keep its own name.
        val part = createMultipartBody(imageFile, "picture")
        fileApi.uploadImage(part).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadVideo(videoFile: Uri, job: Job,
                    onSuccess: (files: List<UploadedFileModel>) -> Unit, onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        val part = createMultipartBody(videoFile, "video")
        fileApi.uploadVideo(part).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadAudio(audioFile: Uri, job: Job,
                    onSuccess: (files: List<UploadedFileModel>) -> Unit, onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        val part = createMultipartBody(audioFile, "audio")
        fileApi.uploadAudio(part).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadFile(file: Uri, job: Job,
                   onSuccess: (files: List<UploadedFileModel>) -> Unit,
                   onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        val part = createMultipartBody(file, "file")
        fileApi.uploadFile(part).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * If imageUrl returns null, the !! throws NullPointerException at once, before any request or
     * callback runs; the same applies to videoUrl and fileUrl below.
     */
    fun downloadImage(imageName: String, job: Job,
                      onSuccess: (responseBody: ResponseBody?) -> Unit,
                      onFailed: (errorCode: Int, errorMsg: String) -> Unit): Job =
            fileApi.downloadFile(imageUrl(imageName)!!).runAsync(job, onSuccess, onFailed, tokenErrorHandler)

    fun downloadVideo(videoName: String, job: Job,
                      onSuccess: (responseBody: ResponseBody?) -> Unit,
                      onFailed: (errorCode: Int, errorMsg: String) -> Unit): Job =
            fileApi.downloadFile(videoUrl(videoName)!!).runAsync(job, onSuccess, onFailed, tokenErrorHandler)

    fun downloadFile(fileName: String, job: Job,
                     onSuccess: (responseBody: ResponseBody?) -> Unit,
                     onFailed: (errorCode: Int, errorMsg: String) -> Unit): Job =
            fileApi.downloadFile(fileUrl(fileName)!!).runAsync(job, onSuccess, onFailed, tokenErrorHandler)

}
