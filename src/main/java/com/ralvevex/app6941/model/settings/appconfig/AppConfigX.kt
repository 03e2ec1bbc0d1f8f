/*
 * Reports whether the nullable brand and settings sections of AppConfig are present.
 */
package com.ralvevex.app6941.model.settings.appconfig

fun AppConfig.isBrandValid() = brand != null

fun AppConfig.isSettingsValid() = settings != null
