/*
 * Holds process-wide mutable settings in public static fields, which start as empty strings or -1
 * flags until other code assigns them.
 */
package com.braritro.common;

public class Config
{
	public static int Status = 0;
	public static String Version = "";
	public static String Title = "";
	public static String Message = "";
	public static String STARTAPP_APP = "";
	public static String APPNEXT_APP = "";
	public static String ADMOB_FULL = "";
	public static String ADMOB_BANNER = "";
	public static String FACEBOOK_APP = "";
	/**
	 * Starts at 20; nothing in this class reads or changes it.
	 */
	public static int MAX_EVENT = 20;
	
	/**
	 * -1 is the unset default for each ad flag below.
	 */
	public static int ADMOB_FULL_ACTIVE = -1;
	public static int STARTAPP_FULL_ACTIVE = -1;
	public static int APPNEXT_FULL_ACTIVE = -1;
	public static int FACEBOOK_FULL_ACTIVE = -1;
	
	public static int ADMOB_BANNER_ACTIVE = -1;
	public static int STARTAPP_BANNER_ACTIVE = -1;
	public static int FACEBOOK_BANNER_ACTIVE = -1;
}
