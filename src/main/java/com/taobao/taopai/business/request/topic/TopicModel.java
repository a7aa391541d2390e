/*
 * Serializable data for a topic entry; getTid satisfies the download tracker's listener by
 * returning the tid field. TopicItemInfo carries the same fields but keeps extraInfo as an untyped
 * map instead of the ExtraInfo class.
 */
package com.taobao.taopai.business.request.topic;

import com.taobao.taopai.tracking.impl.DownloadTrackerImpl;

import java.io.Serializable;
import java.util.Map;

public class TopicModel implements Serializable, DownloadTrackerImpl.GetTidListener{
		public String name;

		public String style;

		public String channelCode;

		public String logoUrl;

		public String materialType;

		public ExtraInfo extraInfo;

		public String ratio;

		public String tid;
		public String materialVersion;

		/**
		 * Lets download tracking read this topic's id, and returns null until tid has been set.
		 */
		@Override
		public String getTid() {
				return tid;
		}

		public static class ExtraInfo implements Serializable {
				public String downloadUrl;
				public String typeDesc;
				public long duration;
		}

		public static class TopicItemInfo implements Serializable {
				public String name;
				public String style;
				public String channelCode;
				public String logoUrl;
				public String materialType;
				public Map<String,Object> extraInfo;
				public String ratio;
				public String tid;
				public String materialVersion;

		}
}
