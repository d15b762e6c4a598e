package com.solbelor.empirewaronline.gcm;

// One row of the recent notifications.
public class GcmRowItem {
	private final String messageId;
	private final String messageTxt;

	public GcmRowItem(GcmMessageCatagory catagory, String messageId,
			String messageTxt, long messageTime, long insertTime) {
		this.messageId = messageId;
		this.messageTxt = messageTxt;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getMessageTxt() {
		return messageTxt;
	}
}
