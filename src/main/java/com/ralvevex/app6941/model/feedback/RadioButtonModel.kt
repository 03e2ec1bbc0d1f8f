package com.ralvevex.app6941.model.feedback

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One choice of a one-choice question.
 */
@Parcelize
data class RadioButtonModel(val id: Int = 0,
                            val text: String? = null) : Parcelable
