/*
 * Holds the HTTP status code that ResponseSubscriber checks for rejected authorization.
 */
package com.ralvevex.app6941.component.network;

public interface HttpCodes {

    int UNAUTHORIZED = 401;
}
