/*
 * Declares one method reporting whether a drawer is enabled.
 */
package com.ralvevex.app6941.fragment.interfaces;

public interface OnDrawerOptionEnabled {

    boolean isDrawerEnabled();

}
