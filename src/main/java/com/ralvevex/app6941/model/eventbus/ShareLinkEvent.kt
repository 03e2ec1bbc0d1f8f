/*
 * Fieldless class, so receivers can tell nothing from it except its type.
 */
package com.ralvevex.app6941.model.eventbus

class ShareLinkEvent
