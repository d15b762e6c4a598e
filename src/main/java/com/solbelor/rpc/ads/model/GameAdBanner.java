package com.solbelor.rpc.ads.model;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameAdBanner
{
	public static final String ICON_LINK = "iconLink";
	public static final String DESC = "desc";
	public static final String MARKET_LINK = "marketLink";
	public static final String HTTP_LINK = "httpLink";
	public static final String GAME_NAME = "gameName";
	public static final String PACKAGE_NAME = "packageName";
	public static final String BANNER_LINK = "bannerLink";
	public static final String ISNEED_NOTI = "isNeedNoti";
	public static final String IS_CLEANABLE = "isCleanAble";
	public static final String IS_APPEARONCE = "isAppearOnce";


	public static final String FEATURE_H_LINK = "featureHLink";
	public static final String FEATURE_S_LINK = "featureSLink";

	public String iconLink;
	public String desc;
	public String marketLink;
	public String httpLink;
	public String gameName;
	public String packageName;
	public String featureHLink;
	public String featureSLink;



	public boolean isNeedNoti;

	public boolean isCleanAble;

	public boolean isAppearOnce;

	public String bannerLink;

	public GameAdBanner()
	{
		bannerLink = "";
		isNeedNoti = false;
		isCleanAble = true;
		isAppearOnce = true;

		featureHLink = "";
		featureSLink = "";
	}


	public static GameAdBanner initGameBannerFromJSONObject(JSONObject jObject)
			throws JSONException
			{
		GameAdBanner banner = new GameAdBanner();
		banner.iconLink = jObject.getString(ICON_LINK);
		banner.desc = jObject.getString(DESC);
		banner.marketLink = jObject.getString(MARKET_LINK);
		banner.httpLink = jObject.getString(HTTP_LINK);
		banner.gameName = jObject.getString(GAME_NAME);
		banner.packageName = jObject.getString(PACKAGE_NAME);

		// optional fields; keep the defaults from the first missing one on
		try
		{
			banner.bannerLink = jObject.getString(BANNER_LINK);
			banner.isNeedNoti = jObject.getBoolean(ISNEED_NOTI);
			banner.isCleanAble = jObject.getBoolean(IS_CLEANABLE);
			banner.isAppearOnce = jObject.getBoolean(IS_APPEARONCE);

			banner.featureHLink = jObject.getString(FEATURE_H_LINK);
			banner.featureSLink = jObject.getString(FEATURE_S_LINK);

		}
		catch (Exception e)
		{

		}

		return banner;
			}

	public static List<GameAdBanner> initGameAdBannersFromJSONArray(JSONArray jArray)
			throws JSONException
			{
		List<GameAdBanner> result = new LinkedList<GameAdBanner>();
		final int count = jArray.length();
		for (int i = 0; i < count; ++i)
		{
			final JSONObject jObject = jArray.getJSONObject(i);
			if (jObject != null)
			{
				final GameAdBanner adBanner = initGameBannerFromJSONObject(jObject);
				result.add(adBanner);
			}
		}
		return result;
			}




}
