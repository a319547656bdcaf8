package com.jaltelio.singularity.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static state shared across the process. Every field starts null, or false, and is filled by
 * SessionManager and the login callbacks.
 */
public final class DeviceInfo {
  
  /**
   * value taken from the current Facebook profile
   * */
  private static String  profileId      = null;
  /**
   * device id
   * */
  private static String  data1         = null;
  /**
   * subscriber id
   * */
  private static String  data2         = null;
  /**
   * wifi module mac address
   * */
  private static String  data3         = null;
  /**
   * random UUID generated for this device
   * */
  private static String  data4         = null;
  /**
   * id returned by the login tasks
   * */
  private static String  data5         = null;
  
  /**
   * has facebook linked or not
   * */
  private static boolean facebookLinked = false;
  
  public static String getData1() {
    return data1;
  }
  
  public static void setData1(String data1) {
    DeviceInfo.data1 = data1;
  }
  
  public static void setFacebookLinked(boolean facebookLinked) {
    DeviceInfo.facebookLinked = facebookLinked;
  }
  
  public static String getData2() {
    return data2;
  }
  
  public static void setData2(String data2) {
    DeviceInfo.data2 = data2;
  }
  
  public static String getData3() {
    return data3;
  }
  
  public static void setData3(String data3) {
    DeviceInfo.data3 = data3;
  }
  
  public static String getData4() {
    return data4;
  }
  
  public static void setData4(String data4) {
    DeviceInfo.data4 = data4;
  }
  
  public static String getData5() {
    return data5;
  }
  
  public static void setData5(String data5) {
    DeviceInfo.data5 = data5;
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
   * All five keys must be present, because getString throws JSONException for a missing key. The
   * fields are assigned only after every read succeeds, so a failed parse changes nothing.
   */
  public static boolean loadFromJson(String json) {
    String _data1 = null;
    String _data2 = null;
    String _data3 = null;
    String _data4 = null;
    String _data5 = null;
    boolean loaded = true;
    try {
      JSONObject object = new JSONObject(json);
      _data1 = nullIfLiteral(object.getString("data1"));
      _data2 = nullIfLiteral(object.getString("data2"));
      _data3 = nullIfLiteral(object.getString("data3"));
      _data4 = nullIfLiteral(object.getString("data4"));
      _data5 = nullIfLiteral(object.getString("data5"));
      data1 = _data1;
      data2 = _data2;
      data3 = _data3;
      data4 = _data4;
      data5 = _data5;
    } catch (JSONException e) {
      e.printStackTrace();
      loaded = false;
    }
    return loaded;
  }
  
  public static String toJson() {
    JSONObject object = new JSONObject();
    try {
      // "" + null yields the text "null", so a missing value is written as that text and
      // nullIfLiteral turns it back into null on load.
      object.put("data1", "" + data1);
      object.put("data2", "" + data2);
      object.put("data3", "" + data3);
      object.put("data4", "" + data4);
      object.put("data5", "" + data5);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return object.toString();
  }
  
  /**
   * This also means a real value equal to the text "null" comes back as null.
   */
  private static String nullIfLiteral(String string) {
    if (string != null && string.equals("null"))
      return null;
    return string;
  }
  
}
