/*
 * Starts Baidu push work for an activity by passing PushManager.startWork the activity, a zero and
 * an API key.
 */
package com.ralvevex.app6941.push.baidu

import android.app.Activity
import com.ralvevex.app6941.push.PushServiceStarter
import com.baidu.android.pushservice.PushManager

class BaiduPushServiceStarter : PushServiceStarter() {

    override fun start(activity: Activity) {
        PushManager.startWork(activity, 0, "YOUR_BAIDU_API_KEY")
    }
}
