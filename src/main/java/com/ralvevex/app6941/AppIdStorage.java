/*
 * Storage contract for a single integer app id: check, store and read it.
 */
package com.ralvevex.app6941;

public interface AppIdStorage {

    boolean isStored();
    void store(int appId);
    int appId();
}
