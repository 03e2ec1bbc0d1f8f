package com.ralvevex.app6941.model.about.appdetailsmodel

/**
 * One phone number of the business.
 */
data class PhoneNumberModel(val phoneNumber: String = "")
