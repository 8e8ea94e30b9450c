package com.nordavia.and.ttgj;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
