package com.solbelor.empirewaronline.gcm;

public enum GcmMessageCatagory {
	GCM_MESSAGE_CAT_TROOP(0),
	GCM_MESSAGE_CAT_BATTLE(1),
	GCM_MESSAGE_CAT_QUEUE(2),
	GCM_MESSAGE_CAT_ALERT(3),
	GCM_MESSAGE_CAT_UNION(4),
	GCM_MESSAGE_CAT_SYSTEM(5);

	private final int catagory;

	GcmMessageCatagory(int catagory) {
		this.catagory = catagory;
	}

	// the value kept in the catagory column of the notifications database
	public int getCatagory() {
		return catagory;
	}

	public static GcmMessageCatagory getCatagory(int catagory) {
		for (GcmMessageCatagory cat : values()) {
			if (cat.catagory == catagory) {
				return cat;
			}
		}
		throw new IllegalArgumentException("unknown gcm catagory: " + catagory);
	}

	public static GcmMessageCatagory getCatagory(GcmMessageId messageId) {
		return messageId.catagory;
	}
}
