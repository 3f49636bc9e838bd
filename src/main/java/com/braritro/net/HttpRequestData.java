/*
 * Fetches the app's configuration JSON and spreads it into shared static state: server strings,
 * message, version, ad network ids and active values, the menu list and the campaign list. The
 * constructor gives HttpRequest an IDataProcess that parses the body once and runs six readers in
 * a fixed order on the same JSONObject. A JSONException, from bad JSON or a missing required key,
 * stops the remaining readers and makes the request report an error; fields written by earlier
 * readers keep their new values while later ones keep what they held before. Three static flags
 * switch per-item logging of ads, menu and campaigns.
 */
package com.braritro.net;

import com.braritro.common.Config;
import com.braritro.common.Server;
import com.braritro.common.Settings;
import com.braritro.common.Utils;
import com.braritro.object.CampaignObject;
import com.braritro.object.MenuObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestData extends HttpRequest {

    public HttpRequestData(String Url, IHttpRequestCallback Callback) {
        super(Url, Callback, new IDataProcess() {

            @Override
            public boolean Process(String Data) {
                Utils.Log("Process config data");
                // Turns true only after every reader has finished; the catch leaves it false,
                // which HttpRequest passes on as OnError.
                boolean result = false;
                try {
                    JSONObject json = new JSONObject(Data);
                    GetServer(json);
                    GetMessage(json);
                    GetVersion(json);
                    // GetAds runs before GetMenu and GetCampaign, so a malformed ads block leaves
                    // the menu and campaign lists as they were, since their clearing never runs.
                    GetAds(json);
                    GetMenu(json);
                    GetCampaign(json);
                    result = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }

            // Each value replaces the current one only if longer than five characters, so an empty
            // or short string keeps the previous value; an accepted value is also handed to
            // Settings.SetDataString under the same key.
            private void GetServer(JSONObject json) throws JSONException {
                if (json.has(Server.PRE_KEY_CONFIG)) {
                    String Config = json.getString(Server.PRE_KEY_CONFIG);
                    if (Config.length() > 5) {
                        Server.CONFIG_2 = Config;
                        Settings.SetDataString(Server.PRE_KEY_CONFIG, Config);
                    }
                }

                if (json.has(Server.PRE_KEY_DATA)) {
                    String Data = json.getString(Server.PRE_KEY_DATA);
                    if (Data.length() > 5) {
                        Server.DATA_2 = Data;
                        Settings.SetDataString(Server.PRE_KEY_DATA, Data);
                    }
                }

                Utils.Log("Server config 2 : " + Server.CONFIG_2);
                Utils.Log("Server data 2 : " + Server.DATA_2);
            }

            // Each of status, message and title is optional and an absent key leaves the Config
            // field unchanged, but a status that is present and not numeric throws and aborts the
            // whole parse.
            private void GetMessage(JSONObject json) throws JSONException {
                if (json.has("status")) {
                    Config.Status = json.getInt("status");
                }
                if (json.has("message")) {
                    Config.Message = json.getString("message");
                }

                if (json.has("title")) {
                    Config.Title = json.getString("title");
                }
            }

            // The version is kept as the string sent; a missing key keeps the old value.
            private void GetVersion(JSONObject json) throws JSONException {
                if (json.has("version")) {
                    String Version = json.getString("version");
                    Config.Version = Version;
                    Utils.Log("Server version: " + Version);
                }
            }

            private void GetMenu(JSONObject json) throws JSONException {
                // Cleared first, so a missing menu array leaves the list empty rather than stale;
                // every entry needs both type and name or the whole parse fails.
                Utils.MenuList.clear();
                JSONArray jsonArray = json.optJSONArray("menu");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        int Type = jsonObject.getInt("type");
                        String Name = jsonObject.getString("name");

                        MenuObject item = new MenuObject(Type, Name);
                        Utils.MenuList.add(item);
                        if (LogMenuEnable) {
                            Utils.Log("#Menu Name " + Name + " Type " + Type);
                        }
                    }
                }
            }

            private void GetAds(JSONObject json) throws JSONException {
                JSONArray jsonArray = json.optJSONArray("ads");
                if (jsonArray != null) {
                    // Expects the interstitial block at index 0 of the ads array and the banner
                    // block at index 1; a missing index or key throws and aborts the parse. Unlike
                    // menu and campaigns nothing is cleared first, so networks absent from this
                    // response keep their earlier Config values.
                    JSONArray jsonArrayInterstitial = jsonArray.getJSONObject(0)
                            .getJSONArray("interstitial");
                    if (jsonArrayInterstitial != null) {
                        for (int i = 0; i < jsonArrayInterstitial.length(); i++) {
                            JSONObject jsonObject = jsonArrayInterstitial
                                    .getJSONObject(i);

                            int Type = jsonObject.getInt("type");
                            int Active = jsonObject.getInt("active");
                            String Name = jsonObject.getString("name");
                            String AppId = jsonObject.getString("app_id");

                            // Names match case-insensitively and the first match wins, so an entry
                            // named admob with type -1 sets the AdMob values, not the event limit.
                            if ("admob".equalsIgnoreCase(Name)) {
                                Config.ADMOB_FULL = AppId;
                                Config.ADMOB_FULL_ACTIVE = Active;
                            } else if ("startapp".equalsIgnoreCase(Name)) {
                                Config.STARTAPP_APP = AppId;
                                Config.STARTAPP_FULL_ACTIVE = Active;
                            } else if ("appnext".equalsIgnoreCase(Name)) {
                                Config.APPNEXT_FULL_ACTIVE = Active;
                                Config.APPNEXT_APP = AppId;
                            } else if ("facebook".equalsIgnoreCase(Name)) {
                                Config.FACEBOOK_FULL_ACTIVE = Active;
                                Config.FACEBOOK_APP = AppId;
                            } else if ("maxevent".equalsIgnoreCase(Name)
                                    || Type == -1) {
                                // Example: an entry named maxevent with active 3 sets MAX_EVENT to
                                // 3 and CountEvent to 2.
                                Config.MAX_EVENT = Active;
                                Utils.CountEvent = Config.MAX_EVENT - 1;
                            }
                            if (LogAdsEnable) {
                                Utils.Log("#Full  Name " + Name + " AppId "
                                        + AppId + " Active " + Active);
                            }
                        }

                        // The banner block is read only after every interstitial entry was
                        // applied.
                        JSONArray jsonArrayBanner = jsonArray.getJSONObject(1)
                                .getJSONArray("banner");
                        if (jsonArrayBanner != null) {
                            for (int i = 0; i < jsonArrayBanner.length(); i++) {
                                JSONObject jsonObject = jsonArrayBanner
                                        .getJSONObject(i);

                                int Active = jsonObject.getInt("active");
                                String Name = jsonObject.getString("name");
                                // app_id is optional for banners; when absent it stays empty,
                                // which InitBannerJava treats as AdMob not configured.
                                String AppId = "";
                                if (jsonObject.has("app_id")) {
                                    AppId = jsonObject.getString("app_id");
                                }

                                // A negative active skips the entry entirely, neither stored nor
                                // logged, so that network keeps its earlier banner value.
                                if (Active >= 0) {
                                    if ("admob".equalsIgnoreCase(Name)) {
                                        Config.ADMOB_BANNER_ACTIVE = Active;
                                        Config.ADMOB_BANNER = AppId;
                                    } else if ("startapp".equalsIgnoreCase(Name)) {
                                        // The StartApp banner takes only the active value; its id
                                        // comes from the interstitial entry's app_id.
                                        Config.STARTAPP_BANNER_ACTIVE = Active;
                                    } else if ("facebook".equalsIgnoreCase(Name)) {
                                        Config.FACEBOOK_BANNER_ACTIVE = Active;
                                        // A Facebook banner id overrides the one from the
                                        // interstitial list only when longer than five characters.
                                        if (AppId.length() > 5) {
                                            Config.FACEBOOK_APP = AppId;
                                        }
                                    }
                                    if (LogAdsEnable) {
                                        Utils.Log("#Banner Name " + Name
                                                + " AppId " + AppId + " Active "
                                                + Active);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            private void GetCampaign(JSONObject json) throws JSONException {
                // Cleared first like the menu; only entries whose active is 0 are kept, while each
                // entry is logged when logging is on. Example: three entries with active 0, 1, 0
                // leave two campaigns.
                Utils.CampaignList.clear();
                JSONArray jsonArray = json.optJSONArray("campaign");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String Name = jsonObject.getString("name");
                        String Package = jsonObject.getString("package");
                        String Icon = jsonObject.getString("icon");
                        int Active = jsonObject.getInt("active");
                        if (Active == 0) {
                            Utils.CampaignList.add(new CampaignObject(Name,
                                    Package, Icon));
                        }
                        if (LogCampaignEnable) {
                            Utils.Log("#Campaign Name " + Name + " Package "
                                    + Package + " Icon " + Icon);
                        }
                    }
                }
            }
        });
    }

    /**
     * Per-item log switches read by the parser on each entry; all start off.
     */
    public static boolean LogAdsEnable = false;
    public static boolean LogMenuEnable = false;
    public static boolean LogCampaignEnable = false;
}
