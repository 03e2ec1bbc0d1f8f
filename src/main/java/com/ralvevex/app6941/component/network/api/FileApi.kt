/*
 * Retrofit calls that upload images, video, sound and other files as multipart requests, each
 * answered with a list of UploadedFileModel, plus downloading a file by URL.
 */
package com.ralvevex.app6941.component.network.api

import com.ralvevex.app6941.model.file.UploadedFileModel
import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface FileApi {
    @Multipart
    @POST("Upload")
    fun uploadImage(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    /**
     * convert=true is fixed in the path, so every video upload sends it.
     */
    @Multipart
    @POST("Upload/Video?convert=true")
    fun uploadVideo(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    @Multipart
    @POST("Upload/Sound")
    fun uploadAudio(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    @Multipart
    @POST("Upload/File")
    fun uploadFile(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    @GET
    fun downloadFile(@Url fileUrl: String): Deferred<ResponseBody>
}
