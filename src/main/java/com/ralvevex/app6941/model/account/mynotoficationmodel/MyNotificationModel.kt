package com.ralvevex.app6941.model.account.mynotoficationmodel

import com.ralvevex.app6941.util.buildFullName

/**
 * One entry of the client's notification list: who did what and when (epoch milliseconds).
 */
data class MyNotificationModel(val firstName: String? = null,
                               val lastName: String? = null,
                               val userAvatarName: String? = null,
                               val action: String? = null,
                               val actionTime: Long = 0L)

fun MyNotificationModel.fullName(): String = buildFullName(firstName, lastName)
