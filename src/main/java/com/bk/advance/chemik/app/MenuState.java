/*
 * Tells which menu fits the current formula state.
 */
package com.bk.advance.chemik.app;

public enum MenuState {

    ELEMENT, COMPOUND, EQUATION, NONE
}
