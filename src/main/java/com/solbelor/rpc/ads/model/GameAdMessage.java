package com.solbelor.rpc.ads.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAdMessage {
	public static final String TITLE="title";
	public static final String DESC = "desc";

	public static final String HTTP_LINK = "httpLink";
	public static final String MSG_VERSION = "msgVersion";
	public static final String OWNER_PACKAGE_NAME = "ownerPackageName";
	// dpn is the key of downloadPackageName
	public static final String DOWNLOAD_PACKAGE_NAME = "dpn";


	public String title;
	public String desc;
	public String httpLink;
	public int msgVersion;

	public String ownerPackageName;

	//downloadPackageName <dpn>
	public String downloadPackageName;

	public static GameAdMessage initGameAdMessageFromJSONObject(JSONObject jObject)
			throws JSONException
			{
		GameAdMessage message = new GameAdMessage();
		message.title = jObject.getString(TITLE);
		message.desc = jObject.getString(DESC);
		message.httpLink = jObject.getString(HTTP_LINK);
		message.msgVersion = jObject.getInt(MSG_VERSION);
		message.ownerPackageName = jObject.getString(OWNER_PACKAGE_NAME);

		try{
			message.downloadPackageName = jObject.getString(DOWNLOAD_PACKAGE_NAME);
		}
		catch (Exception e)
		{

		}

		return message;
			}



}
