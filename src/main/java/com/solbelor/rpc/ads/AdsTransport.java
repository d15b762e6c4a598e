package com.solbelor.rpc.ads;

import com.solbelor.rpc.RpcChannel;
import com.solbelor.rpc.ads.model.AdsPackage;
import com.solbelor.rpc.ads.model.GameAdBanner;
import com.solbelor.rpc.ads.model.GameAdMessage;
import com.solbelor.rpc.ads.model.GameAdUpgrade;
import com.solbelor.rpc.ads.model.Gift;
import com.solbelor.rpc.ads.model.MoreGamesPackage;
import com.solbelor.rpc.config.AdsTransportConfig;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.http.RpcHttpChannel;
import com.solbelor.rpc.util.DesUtil;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsTransport
{
	public static final String RPC_GAME_SUBMIT_INSTALL = "submitInstall";
	public static final String RPC_GAME_SUBMIT_PAYMENT = "submitPayment";
	public static final String RPC_FLURRY_SPEND_REWARDS = "spendFlurryRewards";

	public static final String RPC_GAME_SUBMIT_CLICK = "submitClick";
	public static final String RPC_GAME_LOAD_BANNER_ADS_SERVICE_NAME = "loadBannerads";

	public static final String RPC_GAME_LOAD_MORE_GAMES = "loadMoreGamesAds";
	public static final String RPC_GAME_SUBMIT_ACTIVE_USER = "submitActiveUser";
	public static final String RPC_GAME_SUBMIT_EMS = "submitEMS";
	public static final String RPC_GAME_GET_GIFT = "getGift";

	public static AdsTransport INSTANCE = new AdsTransport(new AdsTransportConfig());

	protected RpcChannel _rpcChannel;
	protected AdsTransportConfig _config;

	protected AdsTransport(AdsTransportConfig config)
	{
		this._config = config;
		try
		{
			this._rpcChannel = new RpcHttpChannel(config);
		}
		catch (URISyntaxException e)
		{
			e.printStackTrace();
		}
	}

	public void setConfig(AdsTransportConfig config)
	{
		this._config = config;
		try
		{
			this._rpcChannel = new RpcHttpChannel(config);
		}
		catch (URISyntaxException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * When true, switches the config to Amazon and points the channel at its base url.
	 */
	public void isAmazon(boolean isAmazon)
	{
		if (isAmazon)
		{
			this._config.changetoAmazon();
			// reset its base url;
			this._rpcChannel.setBaseURL(_config.getBaseUrl());
		}
	}

	public MoreGamesPackage getMoreGamesPackage(String imei, String lan, String con, int os, String pname)
	        throws RpcException
	{
		try
		{
			JSONObject paramObj = new JSONObject();
			paramObj.put("imei", imei);
			paramObj.put("lan", lan);
			paramObj.put("con", con);
			paramObj.put("os", os);
			paramObj.put("pname", pname);
			final String returnStr = new RpcHttpChannel(_config)
			.invokeBlockingJSON(RPC_GAME_LOAD_MORE_GAMES, paramObj.toString());
			JSONObject jsonObj = new JSONObject(returnStr);
			MoreGamesPackage mgp = new MoreGamesPackage();
			mgp.downloadURL = jsonObj.getString("downloadURL");
			mgp.versionCode = jsonObj.getInt("versionCode");
			mgp.fileName = jsonObj.getString("fileName");
			return mgp;
		}
		catch (URISyntaxException e)
		{
			throw new RpcException(e);
		}
		catch (IOException e)
		{
			throw new RpcException(e);
		}
		catch (JSONException e)
		{
			throw new RpcException(e);
		}
	}

	public AdsPackage getGameBannerAds(String imei, String lan, String con, int os, String pname, String buildType,
    		String imsi)
	        throws RpcException
	{
		try
		{
			JSONObject paramObj = new JSONObject();
			paramObj.put("imei", imei);
			paramObj.put("lan", lan);
			paramObj.put("con", con);
			paramObj.put("os", os);
			paramObj.put("pname", pname);
			paramObj.put("buildType", buildType);
			paramObj.put("imsi", imsi);
			final String returnStr = this._rpcChannel.invokeBlockingJSON(RPC_GAME_LOAD_BANNER_ADS_SERVICE_NAME,
			        paramObj.toString());
			JSONObject jsonObj = new JSONObject(returnStr);
			final JSONArray jsonArray = jsonObj.getJSONArray("ads");
			AdsPackage ap = new AdsPackage();
			ap.adbanners = GameAdBanner.initGameAdBannersFromJSONArray(jsonArray);
			ap.percentage = jsonObj.getInt("percentage");

			try{
				ap.adMessage = GameAdMessage.initGameAdMessageFromJSONObject(jsonObj.getJSONObject("adMessage"));
			}
			catch (Exception e)
			{
			}
			try
			{
				ap.adUpgrade = GameAdUpgrade.initGameAdUpgradeFromJSONObject(jsonObj.getJSONObject("adUpgrade"));
				ap.paymentPackage = jsonObj.getString("paymentPackage");
			}
			catch (Exception e)
			{
			}

			return ap;
		}
		catch (URISyntaxException e)
		{
			throw new RpcException(e);
		}
		catch (IOException e)
		{
			throw new RpcException(e);
		}
		catch (JSONException e)
		{
			throw new RpcException(e);
		}
	}

	public void submitInstall(String packageName, String imei, String lan, String con) throws RpcException
	{
		try
		{
			JSONObject paramObj = new JSONObject();
			paramObj.put("packageName", packageName);
			paramObj.put("imei", imei);
			paramObj.put("lan", lan);
			paramObj.put("con", con);

			this._rpcChannel.invokeBlockingJSON(RPC_GAME_SUBMIT_INSTALL, paramObj.toString());
		}
		catch (URISyntaxException e)
		{
			throw new RpcException(e);
		}
		catch (IOException e)
		{
			throw new RpcException(e);
		}
		catch (JSONException e)
		{
			throw new RpcException(e);
		}

	}

	public void submitActiveUser(String packageName, String imei, String lan, String con) throws RpcException
	{
		try
		{
			JSONObject paramObj = new JSONObject();
			paramObj.put("packageName", packageName);
			paramObj.put("imei", imei);
			paramObj.put("lan", lan);
			paramObj.put("con", con);

			this._rpcChannel.invokeBlockingJSON(RPC_GAME_SUBMIT_ACTIVE_USER, paramObj.toString());
		}
		catch (URISyntaxException e)
		{
			throw new RpcException(e);
		}
		catch (IOException e)
		{
			throw new RpcException(e);
		}
		catch (JSONException e)
		{
			throw new RpcException(e);
		}

	}

	public void submitPaymentIAP(String packageName, String imei, String lan, String con, float num) throws RpcException
	{
		submitPayment(packageName, imei, lan, con, num, 0);
	}

	public void submitPaymentOfferWall(String packageName, String imei, String lan, String con, int num)
	        throws RpcException
	{
		submitPayment(packageName, imei, lan, con, num, 1);
	}

	/**
	 * @param type
	 *            : 0:iap; 1:offerwall;
	 */
	protected void submitPayment(String packageName, String imei, String lan, String con, float num, int type)
	        throws RpcException
	{
		try
		{
			JSONObject paramObj = new JSONObject();
			paramObj.put("packageName", packageName);
			paramObj.put("imei", imei);
			paramObj.put("lan", lan);
			paramObj.put("con", con);
			paramObj.put("num", num);
			paramObj.put("type", type);

			this._rpcChannel.invokeBlockingJSON(RPC_GAME_SUBMIT_PAYMENT, paramObj.toString());
		}
		catch (URISyntaxException e)
		{
			throw new RpcException(e);
		}
		catch (IOException e)
		{
			throw new RpcException(e);
		}
		catch (JSONException e)
		{
			throw new RpcException(e);
		}

	}

	public void submitEmail(String email, String firstName, String lastName, String packageName, String country)
	        throws RpcException
	{

		try
		{
			JSONObject paramObj = new JSONObject();
			paramObj.put("email", email);
			paramObj.put("firstName", firstName);
			paramObj.put("lastName", lastName);
			paramObj.put("packageName", packageName);
			paramObj.put("country", country);
			this._rpcChannel.invokeBlockingJSON(RPC_GAME_SUBMIT_EMS, paramObj.toString());
		}
		catch (URISyntaxException e)
		{
			throw new RpcException(e);
		}
		catch (IOException e)
		{
			throw new RpcException(e);
		}
		catch (JSONException e)
		{
			throw new RpcException(e);
		}

	}

	public void submitInstallWithEmail(String packageName, String imei, String lan, String con, List<String> emails)
	        throws RpcException
	{
		try
		{
			JSONObject paramObj = new JSONObject();
			paramObj.put("packageName", packageName);
			paramObj.put("imei", imei);
			paramObj.put("lan", lan);
			paramObj.put("con", con);
			if (emails != null && emails.size() > 0)
			{
				JSONArray array = new JSONArray();
				for (String email : emails)
				{
					array.put(email);
				}
				paramObj.put("emails", DesUtil.INSTANCE.encrypt(array.toString()));
			}

			this._rpcChannel.invokeBlockingJSON(RPC_GAME_SUBMIT_INSTALL, paramObj.toString());
		}
		catch (URISyntaxException e)
		{
			throw new RpcException(e);
		}
		catch (IOException e)
		{
			throw new RpcException(e);
		}
		catch (JSONException e)
		{
			throw new RpcException(e);
		}

	}

	public void submitClick(String fromPackageName, String imei, String toPackageName, int type, String lan, String con)
	        throws RpcException
	{
		try
		{
			JSONObject paramObj = new JSONObject();
			paramObj.put("fromPackageName", fromPackageName);
			paramObj.put("imei", imei);
			paramObj.put("toPackageName", toPackageName);
			paramObj.put("type", type);
			paramObj.put("lan", lan);
			paramObj.put("con", con);
			this._rpcChannel.invokeBlockingJSON(RPC_GAME_SUBMIT_CLICK, paramObj.toString());
		}
		catch (URISyntaxException e)
		{
			throw new RpcException(e);
		}
		catch (IOException e)
		{
			throw new RpcException(e);
		}
		catch (JSONException e)
		{
			throw new RpcException(e);
		}

	}

	public int spendFlurryRewards(String pname, String udid) throws RpcException
	{
		try
		{
			JSONObject paramObj = new JSONObject();
			paramObj.put("pname", pname);
			paramObj.put("udid", udid);
			final String returnStr = this._rpcChannel.invokeBlockingJSON(RPC_FLURRY_SPEND_REWARDS, paramObj.toString());
			JSONObject jsonObj = new JSONObject(returnStr);
			return jsonObj.getInt("number");

		}
		catch (URISyntaxException e)
		{
			throw new RpcException(e);
		}
		catch (IOException e)
		{
			throw new RpcException(e);
		}
		catch (JSONException e)
		{
			throw new RpcException(e);
		}

	}

	public Gift getGift(String pname, String imei, String code) throws RpcException
	{
		try
		{
			JSONObject paramObj = new JSONObject();
			paramObj.put("pname", pname);
			paramObj.put("imei", imei);
			paramObj.put("code", code);

			final String returnStr = this._rpcChannel.invokeBlockingJSON(RPC_GAME_GET_GIFT, paramObj.toString());
			JSONObject jsonObj = new JSONObject(returnStr);
			Gift gift = new Gift();
			gift.count = jsonObj.getInt("count");
			gift.type = jsonObj.getInt("type");
			return gift;
		}
		catch (URISyntaxException e)
		{
			throw new RpcException(e);
		}
		catch (IOException e)
		{
			throw new RpcException(e);
		}
		catch (JSONException e)
		{
			throw new RpcException(e);
		}

	}
}
