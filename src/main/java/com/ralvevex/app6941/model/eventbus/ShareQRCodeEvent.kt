/*
 * Data class holding one URI as a plain String rather than a Uri.
 */
package com.ralvevex.app6941.model.eventbus

data class ShareQRCodeEvent(val sharedBitmapUri: String)
