@file:JvmName("LanguageUtilsKt")

package com.ralvevex.app6941.util

import com.ralvevex.app6941.model.settings.AccountLanguage

/**
 * The languages the user can choose in the settings, with the ids the server and the local
 * settings store them under (languageCode), the locale language code and the name the spinner
 * shows. English comes first: it is the fallback.
 */
private val LANGUAGES = listOf(
        AccountLanguage(1, "en", "English"),
        AccountLanguage(2, "de", "Deutsch"),
        AccountLanguage(3, "es", "Español"),
        AccountLanguage(4, "fr", "Français"),
        AccountLanguage(5, "it", "Italiano"),
        AccountLanguage(6, "pt", "Português"),
        AccountLanguage(7, "ru", "Русский"),
        AccountLanguage(8, "zh", "中文"),
        AccountLanguage(9, "ar", "العربية"),
        AccountLanguage(10, "he", "עברית")
)

/**
 * A new list on every call, so the caller may change it.
 */
fun getLanguageCodes(): MutableList<AccountLanguage> = LANGUAGES.toMutableList()

/**
 * The language whose short name (locale language code) matches, ignoring case; the first of the
 * languages (English in the default list) when none matches.
 */
fun getLanguageByShortName(shortName: String?, languages: List<AccountLanguage>): AccountLanguage {
    val available = if (languages.isEmpty()) LANGUAGES else languages
    return available.firstOrNull { it.languageShortName.equals(shortName, ignoreCase = true) } ?: available.first()
}

/**
 * The language stored under the id (its languageCode); English for an unknown id.
 */
fun getLanguageById(id: Int): AccountLanguage = LANGUAGES.firstOrNull { it.languageCode == id } ?: LANGUAGES.first()
