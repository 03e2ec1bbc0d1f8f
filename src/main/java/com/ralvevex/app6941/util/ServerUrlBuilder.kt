/*
 * Builds upload URLs for images, videos, sounds and files through serverUrl. serverUrl runs before
 * takeIf, so with a null name it is still called, and its result is dropped for null.
 */
package com.ralvevex.app6941.util

import com.ralvevex.app6941.Configuration.serverUrl

fun imageUrl(imageName: String?): String? = serverUrl("https://api.example/uploads/images/$imageName").takeIf { imageName != null }

fun videoUrl(videoName: String?): String? = serverUrl("https://api.example/uploads/videos/$videoName").takeIf { videoName != null }

fun audioUrl(audioName: String?): String? = serverUrl("https://api.example/uploads/sounds/$audioName").takeIf { audioName != null }

fun fileUrl(fileName: String?): String? = serverUrl("https://api.example/uploads/files/$fileName").takeIf { fileName != null }
