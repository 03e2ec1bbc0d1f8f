package com.ralvevex.app6941.model.about.appdata

/**
 * Which contact section of the about screen a row shows; a click on it acts by this type.
 */
enum class SectionType {
    LOCATION,
    PHONE,
    EMAIL
}
