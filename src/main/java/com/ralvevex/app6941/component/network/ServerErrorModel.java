/*
 * Gson target for a server error body with two string fields; message() prefers the message field
 * and falls back to error.
 */
package com.ralvevex.app6941.component.network;

import com.ralvevex.app6941.util.Utils;
import com.google.gson.annotations.SerializedName;

public class ServerErrorModel {

    @SerializedName("error")
    private String mError;

    @SerializedName("message")
    private String mMessage;

    public String message() {
        if (!Utils.isEmptyOrNullString(mMessage)) {
            return mMessage;
        } else if (!Utils.isEmptyOrNullString(mError)) {
            return mError;
        }
        // Reached when Utils.isEmptyOrNullString flags both fields, so callers must check the
        // result before using it.
        return null;
    }

    @Override
    public String toString() {
        return ServerErrorModel.class.getSimpleName() + ", mError<" + mError + ">, mMessage<" + mMessage + ">";
    }
}
