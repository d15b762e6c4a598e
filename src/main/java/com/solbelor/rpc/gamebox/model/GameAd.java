/*
 * Plain holder of ad settings for a game, such as version, build type, links and image list;
 * unlike the other models here it is not Serializable.
 */
package com.solbelor.rpc.gamebox.model;

import java.util.List;

public class GameAd
{
	public int version;
	public String buildType;
	public int os;
	public String country;
	public String marketlink;
	public String paymentPackage;
	public String httpLink;
	public String prefixLink;
	public String realMLink;
	public int numberofimages;
	public List<String> imagelinks;
	public int fps;
}
