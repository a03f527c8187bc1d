package com.calvero.city2go;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
