/*
 * Models one chat message and classifies it for the list. The JSON constructor strips a leading
 * [留言] tag and tries to parse the text as a JSON object. It then picks a row type from that
 * object's type and the sender; plain text becomes a left or right text row depending on the
 * sender. The copy constructor and the no-argument constructor create a fresh id from the current
 * time plus a random number, while JSON messages keep their msgId.
 */
package com.netease.kchatsdk.model;

import org.json.JSONObject;

public class MessageItem
{
	// 发送者
	public static final String SENDER_USER = "user"; // 用户
	public static final String SENDER_GM = "gm";     // 客服
	public static final String SENDER_SYSTEM = "system"; // 系统机器消息

	// 消息类型
	public static final int TYPE_TEXT_LEFT = 0;
	public static final int TYPE_TEXT_RIGHT = 1;
	public static final int TYPE_IMAGE_LEFT = 2;
	public static final int TYPE_IMAGE_RIGHT = 3;
	public static final int TYPE_AFTER_SALE_RIGHT = 4;
	public static final int TYPE_ORDER_RIGHT = 5;
	public static final int TYPE_MARK_LEFT = 6;
	public static final int TYPE_TIPS = 7;
	public static final int TYPE_QUEUE_TIPS = 8;

	// 发送状态
	public static final int STATUS_SENDIND = 1;
	public static final int STATUS_SUCCEED = 2;
	public static final int STATUS_TIME_OUT = 3;

	// 挂断原因
	public static final int HANG_UP_GM = 1;
	public static final int HANG_UP_USER = 2;
	public static final int HANG_UP_TIME_OUT = 3;
	public static final int HANG_UP_OTHER = 4;
	public static final int HANG_UP_SILENCE = 5;

	// 对象类型
	public static final String OBJECT_TYPE_IMAGE = "image";
	public static final String OBJECT_TYPE_AFTER_SALE = "quanotoAfterSaleOrder";
	public static final String OBJECT_TYPE_ORDER = "quanotoOrder";

	// 图片发送而新增的的字段
	public String uniqueId; //用来图片映射的id
	public String path;		//图片本地路径

	// 消息类型
	public int type;
	public int status;

	public String messageId = "";
	public String imageUrl;
	public String imageUrlBig;
	public String text;
	public String sender;
	public JSONObject textObject;
	public long time;

	// 留言评价中使用
	public int[] evaluates = {0, 0, 0};
	public boolean autoMessage = false;
	public boolean isChatStart = false;

	// 显示时间
	public boolean isShowTime;

	// 排队中使用
	public int timeLimit;
	public int showLimit;
	public int waitCount;

	public MessageItem(MessageItem messageItem)
	{
		if (messageItem != null)
		{
			// The copy gets a new id, not the source's. imageUrlBig, evaluates and the boolean
			// flags keep their defaults.
			this.messageId = obtainId();
			this.text = messageItem.text;
			this.type = messageItem.type;
			this.time = messageItem.time;
			this.status = messageItem.status;
			this.path = messageItem.path;
			this.imageUrl = messageItem.imageUrl;
			this.sender = messageItem.sender;
			// textObject is the same object as the source's, so changes to it show in both items.
			this.textObject = messageItem.textObject;
		}
	}

	public MessageItem(JSONObject jsonObj)
	{
		if (jsonObj != null)
		{
			// A message without msgId gets the id "-1".
			this.messageId = jsonObj.optString("msgId","-1");
			time = jsonObj.optLong("time");
			sender = jsonObj.optString("sender_type");
			text = jsonObj.optString("text");

			if (text != null && text.startsWith("[留言]"))
			{
				// replaceFirst takes a regex, so the brackets are escaped. Only the first tag is
				// removed, so "[留言]hi" becomes "hi".
				text = text.replaceFirst("\\[留言\\]", "");
			}

			try
			{
				// Plain text fails to parse and leaves textObject null, which the branch below
				// treats as a text row. By contrast, {"type":"image"} parses and becomes an image
				// row.
				textObject = new JSONObject(text);
			}
			catch (Exception e)
			{

			}

			String objectType = null;
			if (textObject != null)
			{
				objectType = textObject.optString("type");
			}

			if (textObject == null)
			{
				type = SENDER_USER.equals(sender) ? TYPE_TEXT_RIGHT : TYPE_TEXT_LEFT;
			}
			else if (OBJECT_TYPE_IMAGE.equals(objectType))
			{
				type = SENDER_USER.equals(sender) ? TYPE_IMAGE_RIGHT : TYPE_IMAGE_LEFT;
				imageUrl = textObject.optString("nosUrl");
				imageUrlBig = textObject.optString("nosBigUrl");
			}
			else if (OBJECT_TYPE_ORDER.equals(objectType))
			{
				// Order and after-sale rows are right-side whatever the sender is.
				type = TYPE_ORDER_RIGHT;
			}
			else if (OBJECT_TYPE_AFTER_SALE.equals(objectType))
			{
				type = TYPE_AFTER_SALE_RIGHT;
			}
			else if (SENDER_USER.equals(sender))
			{
				type = TYPE_TEXT_RIGHT;
			}
			else
			{
				type = TYPE_TEXT_LEFT;
			}
			isShowTime = false;
		}
	}

	public MessageItem()
	{
		messageId = obtainId();
		time = System.currentTimeMillis();
	}

	private String obtainId()
	{
		// The id is the milliseconds followed by a number from 0 to 999 without padding. For
		// example, 5000 and 42 give "500042".
		return String.valueOf(System.currentTimeMillis()) + String.valueOf((int) (Math.random() * 1000));
	}

	public String getMessageId()
	{
		return messageId;
	}

	public boolean isFromUser()
	{
		// Returns false when sender is null, because the constant is the receiver of equals.
		return SENDER_USER.equals(sender);
	}
}
