package com.ralvevex.app6941.model.about.appdetailsmodel

import com.ralvevex.app6941.model.Location
import com.ralvevex.app6941.model.about.DailySchedule
import com.ralvevex.app6941.model.about.SocialLink
import com.ralvevex.app6941.model.about.TermsOfUse

/**
 * The business's details shown on the about screen (GET AppDetails/{appId}).
 */
data class AppDetailsModel(val name: String = "",
                           val description: String? = null,
                           val email: String = "",
                           val imageName: String? = null,
                           val imageIconName: String? = null,
                           val coverPhoto: String? = null,
                           val locations: List<Location> = emptyList(),
                           val phoneNumbers: List<PhoneNumberModel> = emptyList(),
                           val timeOffsetInHours: Int = 0,
                           val dailySchedules: List<DailySchedule> = emptyList(),
                           val socialLinks: List<SocialLink> = emptyList(),
                           val termsOfUse: TermsOfUse? = null)

/**
 * The title of the business's terms of use, or null when it has none.
 */
fun AppDetailsModel.termsOfUseText(): String? = termsOfUse?.text
