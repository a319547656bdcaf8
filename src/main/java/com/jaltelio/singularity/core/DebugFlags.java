/*
 * Holds two fixed static flags, read through getters only: logging is on and debug-mode logging is
 * off.
 */
package com.jaltelio.singularity.core;

public final class DebugFlags {
  
  private static boolean logEnabled = true;
  private static boolean debugMode  = false;
  
  public static boolean isDebugMode() {
    return DebugFlags.debugMode;
  }
  
  public static boolean isLogEnabled() {
    return DebugFlags.logEnabled;
  }

}
