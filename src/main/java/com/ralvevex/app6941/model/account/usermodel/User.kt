/*
 * Builds a chat User from a UserProfile by copying its id, names and image name; the extension and
 * the JVM-named function give the same result.
 */
package com.ralvevex.app6941.model.account.usermodel

import com.ralvevex.app6941.model.account.userprofilemodel.UserProfile

/**
 * A client to start a chat with.
 */
data class User(val id: Int,
                val firstName: String?,
                val lastName: String?,
                val imageName: String?)

fun UserProfile.fromUserProfile(): User = User(id, firstName, lastName, imageName)

@JvmName("userFromUserProfile")
fun fromUserProfile(userProfile: UserProfile): User = userProfile.fromUserProfile()
