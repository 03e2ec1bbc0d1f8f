/*
 * Wraps one UserProfile; as a data class, equality compares that profile.
 */
package com.ralvevex.app6941.model.eventbus.profile

import com.ralvevex.app6941.model.account.userprofilemodel.UserProfile

data class SendUserMessageEvent(val userProfile: UserProfile)
