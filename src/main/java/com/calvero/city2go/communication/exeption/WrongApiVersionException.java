/*
 * Checked exception with no fields or message; only its type carries meaning.
 */
package com.calvero.city2go.communication.exeption;

public class WrongApiVersionException extends Exception {

}
