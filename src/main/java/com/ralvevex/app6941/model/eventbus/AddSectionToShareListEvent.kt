/*
 * Immutable value pairing a section id with a checked flag; equality compares both.
 */
package com.ralvevex.app6941.model.eventbus

data class AddSectionToShareListEvent(val isChecked: Boolean, val sectionId: Int)
