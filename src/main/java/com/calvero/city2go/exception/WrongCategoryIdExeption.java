/*
 * Checked exception with no fields; PoiOverlay catches it when marker lookup fails.
 */
package com.calvero.city2go.exception;

public class WrongCategoryIdExeption extends Exception {
}
