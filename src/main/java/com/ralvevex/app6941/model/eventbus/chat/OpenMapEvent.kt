/*
 * Data class carrying one Coordinates value; equality follows that value's own equals.
 */
package com.ralvevex.app6941.model.eventbus.chat

import com.ralvevex.app6941.model.about.Coordinates

data class OpenMapEvent(val coordinates: Coordinates)
