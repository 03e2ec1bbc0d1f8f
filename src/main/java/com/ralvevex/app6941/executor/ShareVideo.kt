/*
 * Carries the video name to download and the text attached to the share intent.
 */
package com.ralvevex.app6941.executor

class ShareVideo(val videoName: String, val shareText: String)
