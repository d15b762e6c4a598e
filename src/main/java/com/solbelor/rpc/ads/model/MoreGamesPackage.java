package com.solbelor.rpc.ads.model;

public class MoreGamesPackage
{
	public String downloadURL;
	public int versionCode;
	public String fileName;
}
