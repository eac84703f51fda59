/*
 * Holds fixed build and server constants; BASE_URL is the prefix that ExamsFragment appends an
 * endpoint name and query string to when it builds its quiz request.
 */
package com.dallevik.yxy1.configs;

public class YH_Config {
  public static final String APPLICATION_ID = "com.dallevik.yxy1";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final String BASE_URL = "http://edu-portal.example/api/index/";
  public static final String UPDATEURL = "http://edu-portal.example/xml/android/datong.txt";
  public static final String TOKEN = "";
  public static final String ROLNAME = "";
  public static final boolean DEBUG = Boolean.parseBoolean("true");

	public static final int movewaveHeight = 70;
	

}
