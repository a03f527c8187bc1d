/*
 * Extends place data with a start fee and a per-kilometre rate for day and for night, plus a card
 * reader flag.
 */
package com.calvero.city2go.others;

public class Taxi extends Place
{
    public double mRateNight_km = 0.0d;
    public double mRateNight_start = 0.0d;
    public double mRateDay_km = 0.0d;
    public double mRateDay_start = 0.0d;
    public boolean mCardReader = false;
}
