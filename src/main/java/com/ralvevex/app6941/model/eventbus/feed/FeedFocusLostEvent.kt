/*
 * Carries no data; as a plain class, each instance equals only itself.
 */
package com.ralvevex.app6941.model.eventbus.feed

class FeedFocusLostEvent
