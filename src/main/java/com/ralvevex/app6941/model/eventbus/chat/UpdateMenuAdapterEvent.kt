/*
 * Class without fields or members; instances differ only by object identity.
 */
package com.ralvevex.app6941.model.eventbus.chat

class UpdateMenuAdapterEvent
