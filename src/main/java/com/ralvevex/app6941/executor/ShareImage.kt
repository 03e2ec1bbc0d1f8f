/*
 * Carries the image name, the share text and the optional watermark logo.
 */
package com.ralvevex.app6941.executor

import java.io.File

data class ShareImage(val imageName: String, val text: String, val logoFile: File?)
