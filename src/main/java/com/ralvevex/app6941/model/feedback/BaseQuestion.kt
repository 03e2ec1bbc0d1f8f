package com.ralvevex.app6941.model.feedback

import android.os.Parcelable

/**
 * A question of a feedback form; its kind (free text, one choice, emoji) is its subclass.
 */
abstract class BaseQuestion : Parcelable {
    abstract val text: String?
}
