/*
 * Checked exception type that adds nothing to Exception but its name.
 */
package com.bk.advance.chemik.exception;

public class DefinedNotPossibleReactionException extends Exception {

}
