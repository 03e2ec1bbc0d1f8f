package com.ralvevex.app6941.model.settings

/**
 * A popup configured on the server (AppConfig "appPopups"), shown delay seconds after its trigger.
 * The action button shows only when buttonTitle and url are both set.
 */
data class AppPopup(
        val id: Int = 0,
        val title: String? = null,
        val description: String? = null,
        val image: String? = null,
        val delay: Int = 0,
        val buttonTitle: String? = null,
        val url: String? = null,
        val trigger: TriggerType = TriggerType.ANY
)
