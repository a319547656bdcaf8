/*
 * Holds two process-wide strings in static fields. Both are null until their setters run, so
 * AnalyticsTask or UpdateErrorListener running earlier would read null.
 */
package com.jaltelio.singularity.core.internal;

/**
 * The game server's host and the Facebook app id, set once by FacebookHelper.init.
 */
public final class AppConfig {

  private static String serverHost = null;
  private static String appId      = null;

  public static String getServerHost() {
    return serverHost;
  }

  public static void setServerHost(String serverHost) {
    AppConfig.serverHost = serverHost;
  }

  public static String getAppId() {
    return appId;
  }

  public static void setAppId(String appId) {
    AppConfig.appId = appId;
  }
}
