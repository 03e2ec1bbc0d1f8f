/*
 * Gives the push models that subclass it an ApplicationType JSON field, which defaults to zero.
 */
package com.ralvevex.app6941.model.push

import com.google.gson.annotations.SerializedName

open class AndroidDeviceType(@SerializedName("ApplicationType") val applicationType: Int = APP_TYPE_ANDROID) {

    companion object {
        /**
         * This constant is private, so subclasses that call the no-argument constructor always
         * send 0.
         */
        private const val APP_TYPE_ANDROID = 0
    }

}
