package com.solbelor.rpc.ads.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAdUpgrade {
	public static final String TITLE="title";
	public static final String DESC = "desc";

	public static final String MARKET_LINK = "marketLink";
	public static final String HTTP_LINK = "httpLink";
	public static final String UP_VERSION = "upVersion";
	public static final String OWNER_PACKAGE_NAME = "ownerPackageName";
	public static final String IS_FORCE_UPGRADE = "isForceUpgrade";
	// dpn is the key of downloadPackageName
	public static final String DOWNLOAD_PACKAGE_NAME = "dpn";

	public String title;
	public String desc;
	public String marketLink;
	public String httpLink;
	public int upVersion;

	public String ownerPackageName;

	public boolean isForceUpgrade;

	public String downloadPackageName;

	public static GameAdUpgrade initGameAdUpgradeFromJSONObject(JSONObject jObject)
			throws JSONException
			{
		GameAdUpgrade upgrade = new GameAdUpgrade();
		upgrade.title = jObject.getString(TITLE);
		upgrade.desc = jObject.getString(DESC);
		upgrade.marketLink = jObject.getString(MARKET_LINK);
		upgrade.httpLink = jObject.getString(HTTP_LINK);
		upgrade.ownerPackageName = jObject.getString(OWNER_PACKAGE_NAME);
		upgrade.isForceUpgrade = jObject.getBoolean(IS_FORCE_UPGRADE);
		upgrade.upVersion = jObject.getInt(UP_VERSION);

		try{

			upgrade.downloadPackageName = jObject.getString(DOWNLOAD_PACKAGE_NAME);
		}
		catch (Exception e)
		{

		}


		return upgrade;
			}



}
