/*
 * Builds server addresses: Init stores the app path, builds the data address from it, sets a fixed
 * config address, and loads second addresses saved in preferences under the two keys.
 */
package com.braritro.common;

public class Server
{
	public static String AppDataPath = "";
	
	public static String CONFIG = "";
	public static String CONFIG_2 = "";
	public static String DATA = "";
	public static String DATA_2 = "";
	
	public static String PRE_KEY_CONFIG = "server_config";
	public static String PRE_KEY_DATA = "server_data";
	
	public static void Init(String AppPath)
	{
		AppDataPath = AppPath;
		DATA = "http://data.appserver.example/"+ AppDataPath +"/";
		CONFIG = "http://config.appserver.example/";
		// Settings.Init must run first, or both reads return empty strings and log an error.
		CONFIG_2 = Settings.GetDataString(PRE_KEY_CONFIG);
		DATA_2 = Settings.GetDataString(PRE_KEY_DATA);
		
		Utils.Log("Preference => Server config 2: " + CONFIG_2);
		Utils.Log("Preference => Server data 2: " + DATA_2);
	}
}
