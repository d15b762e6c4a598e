package com.solbelor.rpc.ads.model;

public class Gift {
	public int count;
	public int type;
}
