/*
 * Response model for a paged list of upload tasks. The size and getTask helpers treat a missing
 * videoResponseVO or list as empty instead of throwing.
 */
package com.taobao.taopai.business.request.upload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UploadTaskModel implements Serializable {
		public int pendingNum;

		public int rejectNum;

		public UploadVO videoResponseVO;

		public static class UploadVO implements Serializable{
				public int pageNum;
				public int pageSize;
				public int total;
				public int totalPage;
				public ArrayList<UploadTaskBean> list;

				/**
				 * More pages exist while the current page is below the total: pageNum 2 of
				 * totalPage 3 gives true, and 3 of 3 gives false.
				 */
				public boolean canLoadMore(){
						return totalPage > pageNum;
				}

				public int size(){
						if(null== list){
								return 0;
						}
						return list.size();
				}
		}

		public int size(){
				if(null == videoResponseVO){
						return 0;
				}
				return videoResponseVO.size();
		}

		/**
		 * Returns a new empty list when the page object is missing, but returns the page's list as
		 * is, which may be null when only the list is absent.
		 */
		public List<UploadTaskBean> getTask(){
				if(null == videoResponseVO){
						return new ArrayList<>();
				}
				return videoResponseVO.list;
		}

		public static class UploadTaskBean implements Serializable{
				public String id;

				public String contentId;

				public String status;

				public String detailUrl;

				public String statusDesc;

				public String coverImg;

				public String title;

				public String gmtCreate;

				public String duration;

				public String channel;

				public String pushStatusDesc;

				public String videoId;

				public String videoUrl;

				public String taskKey;

				public String width;

				public String height;

				public String videoType;
				public String localVideoPath;

				@Override
				public String toString() {
						return "Task:{"+
										"id='" + id +'\''+
										", title='" + title +'\''+
										'}';
				}
		}
}
