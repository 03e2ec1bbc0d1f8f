/*
 * Class with no fields or members; only its type carries any meaning.
 */
package com.ralvevex.app6941.model.eventbus

class ShowBlockScreenEvent
