/*
 * Empty class with no fields or methods.
 */
package com.calvero.city2go.others;

public class IntentType 
{
}
