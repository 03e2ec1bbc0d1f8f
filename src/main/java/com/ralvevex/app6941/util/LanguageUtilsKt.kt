@file:JvmName("LanguageUtilsKt")

package com.ralvevex.app6941.util

import com.ralvevex.app6941.model.settings.AccountLanguage

/**
 * The languages the user can choose in the settings. A language's id (stored with the local
 * settings) is its position in this list, so new languages go at the end.
 */
private val LANGUAGES = listOf(
        AccountLanguage("en", "English"),
        AccountLanguage("de", "Deutsch"),
        AccountLanguage("es", "Español"),
        AccountLanguage("fr", "Français"),
        AccountLanguage("it", "Italiano"),
        AccountLanguage("pt", "Português"),
        AccountLanguage("ru", "Русский"),
        AccountLanguage("zh", "中文"),
        AccountLanguage("ar", "العربية"),
        AccountLanguage("he", "עברית")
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
    return available.firstOrNull { it.shortName.equals(shortName, ignoreCase = true) } ?: available.first()
}

/**
 * The id a language is stored under: its position in the language list, or the short name's
 * match there; 0 (the first language) for a language the list does not know.
 */
fun getLanguageId(language: AccountLanguage): Int {
    val index = LANGUAGES.indexOfFirst { it.shortName.equals(language.shortName, ignoreCase = true) }
    return if (index >= 0) index else 0
}

/**
 * The language stored under the id; the first language for an unknown id.
 */
fun getLanguageById(id: Int): AccountLanguage = LANGUAGES.getOrNull(id) ?: LANGUAGES.first()
