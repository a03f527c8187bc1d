/*
 * Adds a city name to the shared point-of-interest data.
 */
package com.calvero.city2go.others;

public class Street extends Poi 
{
	public String mCityName = "";
}
