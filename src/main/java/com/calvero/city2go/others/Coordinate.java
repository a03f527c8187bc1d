/*
 * Holds a latitude and longitude; isValid rejects a pair where either value is zero.
 */
package com.calvero.city2go.others;

public class Coordinate {
	public double mlat = 0;
	public double mlng = 0;
	
	public Coordinate(){
	}
	
	public Coordinate(double lat, double lng){
		mlat = lat;
		mlng = lng;
	}
	
	public boolean isValid(){ return mlat != 0 && mlng != 0;}
}
