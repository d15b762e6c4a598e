package com.solbelor.empirewaronline;

public class Constants {
	public static final String global_log_tag = "EmpireWar";

	// the notification channel that the push notifications are posted to
	public static final String CHANNEL_ID = "empirewar_notifications";
}
