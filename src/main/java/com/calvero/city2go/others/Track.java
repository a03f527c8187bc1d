/*
 * Extends place data with a list of coordinates, a list of point ids, and integer time, distance,
 * level and type values, all zero by default.
 */
package com.calvero.city2go.others;

import java.util.Vector;

public class Track extends Place
{
    public Vector<Coordinate> mPoints = new Vector<Coordinate>();
    public Vector<Id> mPoi = new Vector<Id>();
    public int mTime = 0;
    public int mDistance = 0;
    public int mLevel = 0;
    public int mTrackType = 0;
}
