/*
 * Holds the current user's identifiers and Facebook state in static fields shared by the login and
 * billing code. toJson and loadFromJson move the five identifier fields to and from the JSON text
 * that SessionManager encrypts and stores; profileId and facebookLinked stay in memory only.
 */
package com.jaltelio.singularity.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
  
  /**
   * value taken from the current Facebook profile
   * */
  private static String  profileId      = null;
  /**
   * device id
   * */
  private static String  imei           = null;
  /**
   * subscriber id
   * */
  private static String  imsi           = null;
  /**
   * wifi module mac address
   * */
  private static String  mac            = null;
  /**
   * random UUID generated for this device
   * */
  private static String  uuid           = null;
  /**
   * id returned by the login tasks
   * */
  private static String  userId         = null;
  
  /**
   * has facebook linked or not
   * */
  private static boolean facebookLinked = false;
  
  public static String getImei() {
    return imei;
  }
  
  public static void setImei(String imei) {
    DeviceInfo.imei = imei;
  }
  
  public static void setFacebookLinked(boolean facebookLinked) {
    DeviceInfo.facebookLinked = facebookLinked;
  }
  
  public static String getImsi() {
    return imsi;
  }
  
  public static void setImsi(String imsi) {
    DeviceInfo.imsi = imsi;
  }
  
  public static String getMac() {
    return mac;
  }
  
  public static void setMac(String mac) {
    DeviceInfo.mac = mac;
  }
  
  public static String getUuid() {
    return uuid;
  }
  
  public static void setUuid(String uuid) {
    DeviceInfo.uuid = uuid;
  }
  
  public static String getUserId() {
    return userId;
  }
  
  public static void setUserId(String userId) {
    DeviceInfo.userId = userId;
  }
  
  public static void setProfileId(String profileId) {
    DeviceInfo.profileId = profileId;
  }
  
  public static boolean isFacebookLinked() {
    return facebookLinked;
  }
  
  public static String getProfileId() {
    return profileId;
  }
  
  /**
   * Parses all five keys into locals before assigning any field, so a missing key or bad JSON
   * throws before any assignment, leaves every field unchanged and returns false.
   */
  public static boolean loadFromJson(String json) {
    String imei = null;
    String imsi = null;
    String mac = null;
    String uuid = null;
    String userId = null;
    boolean loaded = true;
    try {
      JSONObject object = new JSONObject(json);
      // getString throws when the key is absent, so all five keys must be present even when their
      // value is null.
      imei = nullIfLiteral(object.getString("data1"));
      imsi = nullIfLiteral(object.getString("data2"));
      mac = nullIfLiteral(object.getString("data3"));
      uuid = nullIfLiteral(object.getString("data4"));
      userId = nullIfLiteral(object.getString("data5"));
      DeviceInfo.imei = imei;
      DeviceInfo.imsi = imsi;
      DeviceInfo.mac = mac;
      DeviceInfo.uuid = uuid;
      DeviceInfo.userId = userId;
    } catch (JSONException e) {
      e.printStackTrace();
      loaded = false;
    }
    return loaded;
  }
  
  public static String toJson() {
    JSONObject object = new JSONObject();
    try {
      // String concatenation turns a null field into the text "null", which nullIfLiteral turns
      // back into null on load; a field that really holds "null" also comes back as null.
      object.put("data1", "" + imei);
      object.put("data2", "" + imsi);
      object.put("data3", "" + mac);
      object.put("data4", "" + uuid);
      object.put("data5", "" + userId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return object.toString();
  }
  
  /**
   * Maps the text "null" to null and returns any other value, including null, unchanged.
   */
  private static String nullIfLiteral(String string) {
    if (string != null && string.equals("null"))
      return null;
    return string;
  }
  
}
