package com.solbelor.empirewaronline.gcm;

public enum GcmMessageId {
	GCM_ID_TROOP("troop", GcmMessageCatagory.GCM_MESSAGE_CAT_TROOP),
	GCM_ID_BATTLE("battle", GcmMessageCatagory.GCM_MESSAGE_CAT_BATTLE),
	GCM_ID_QUEUE("queue", GcmMessageCatagory.GCM_MESSAGE_CAT_QUEUE),
	GCM_ID_ALERT("alert", GcmMessageCatagory.GCM_MESSAGE_CAT_ALERT),
	GCM_ID_UNION("union", GcmMessageCatagory.GCM_MESSAGE_CAT_UNION),
	GCM_ID_SYSTEM("system", GcmMessageCatagory.GCM_MESSAGE_CAT_SYSTEM),
	GCM_ID_LOGIN_TOO_LONG("login_too_long", GcmMessageCatagory.GCM_MESSAGE_CAT_SYSTEM);

	private final String messageId;
	final GcmMessageCatagory catagory;

	GcmMessageId(String messageId, GcmMessageCatagory catagory) {
		this.messageId = messageId;
		this.catagory = catagory;
	}

	// the id that the server sends in the message's data
	public String getMessageId() {
		return messageId;
	}

	public static GcmMessageId getGcmMessageId(String messageId) {
		for (GcmMessageId id : values()) {
			if (id.messageId.equalsIgnoreCase(messageId)) {
				return id;
			}
		}
		throw new IllegalArgumentException("unknown gcm message id: " + messageId);
	}
}
