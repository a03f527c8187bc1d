/*
 * Holds only string constants: two type values and three JSON key names.
 */
package com.calvero.city2go.others;

public class JsonQRParser
{
	public static final String TAG_PLACE 		= "PLACE";
	public static final String TAG_EVENT 		= "EVENT";
	public static final String TAG_ID 			= "id"; 
	public static final String TAG_TYPE 		= "type";
	public static final String CATEGORY_ID   	= "category_id"; 

}
