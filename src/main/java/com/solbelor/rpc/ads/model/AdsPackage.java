package com.solbelor.rpc.ads.model;

import java.util.List;

public class AdsPackage {
	public List<GameAdBanner> adbanners;
	public int percentage;
	public GameAdMessage adMessage;
	public GameAdUpgrade adUpgrade;
	public String paymentPackage;
}
