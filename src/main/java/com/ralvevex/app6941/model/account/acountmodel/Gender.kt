package com.ralvevex.app6941.model.account.acountmodel

/**
 * The client's gender as chosen in the profile.
 */
enum class Gender {
    MALE,
    FEMALE
}
