/*
 * Wraps an org.json JSONObject as a small string key/value store whose toPath() yields the JSON
 * text. Invalid input to the constructor yields an empty object, and put errors are swallowed.
 */
package com.vw.mirrorlink.office.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonGenerator
{
  public static final String PATH_NAME = "name";
  public static final String PATH_NUMBER = "number";
  private JSONObject mJsonObject;
  
  public JsonGenerator()
  {
    mJsonObject = new JSONObject();
  }
  
  public JsonGenerator(String pContent)
  {
    try
    {
      mJsonObject = new JSONObject(pContent);
    }
    catch (JSONException e)
    {
      mJsonObject = new JSONObject();
    }
  }
  
  public void put(String pKey, String pValue)
  {
    try
    {
      mJsonObject.put(pKey, pValue);
    }
    catch (JSONException e) {}
  }
  
  public JsonGenerator append(String pKey, String pValue)
  {
    try
    {
      mJsonObject.put(pKey, pValue);
    }
    catch (JSONException e) {}
    return this;
  }
  
  /**
   * A missing key returns an empty string instead of throwing.
   */
  public String get(String pKey)
  {
    String value = "";
    try
    {
      value = mJsonObject.getString(pKey);
    }
    catch (JSONException e) {}
    return value;
  }
  
  public String toPath()
  {
    return mJsonObject.toString();
  }
}
