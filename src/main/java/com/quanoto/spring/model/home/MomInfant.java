/*
 * Holds the mother-and-baby home module: the selected pregnancy-week or age entry, grow-book
 * items, goods, the baby profile, guidance links and an optional ad, with nested BabyInfo,
 * Guidance and Advertise holders. The constructor sets the inherited springType field to 32. The
 * static buildExposureTrack reads only the guidance list to decide which exposure items to report,
 * so that list must be set before it is called. All fields are plain mutable references with no
 * validation, and the getters return them as stored, nulls included.
 */
package com.quanoto.spring.model.home;

import android.os.SystemClock;

import com.quanoto.modules.main.model.spring.GrowBookItem;
import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.model.track.ExposureItem;
import com.quanoto.spring.model.track.ExposureTrack;

import java.io.Serializable;
import java.util.List;

public class MomInfant extends SpringModule implements Serializable {

	/**
	 * BABY_INFO_COLLECT_STATE begins with this same text, so a scan of keys by this prefix also
	 * matches the collect-state key.
	 */
	public static final String BABY_INFO = "baby_info_";         //儿童信息缓存key的前缀
	public static final String BABY_INFO_COLLECT_STATE = "baby_info_collect_state";   //儿童信息收集状态位
	/**
	 * The two values defined for the state stored under BABY_INFO_COLLECT_STATE.
	 */
	public static final int BABY_INFO_NOT_COMPLETE = 0;   //儿童信息没填全
	public static final int BABY_INFO_COMPLETE = 1;       //儿童信息填全了
	
	/**
	 * A fixed serial version keeps cached instances readable; changing it makes previously
	 * serialized data fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -9099337541657462260L;

	private int                currentSelected;  //当前选中的孕周月龄
	private List<GrowBookItem> growBookList;
	private List<ListSingleGoods> goodsList;
	private BabyInfo           babyInfo;
	/**
	 * buildExposureTrack reads this field and no other; null or empty selects its single-item
	 * track.
	 */
	private List<Guidance>     guidanceList;
	private Advertise          advertise;

	/**
	 * The inherited springType tag is set here, so an instance carries 32 from construction on.
	 */
	public MomInfant() {
		super.springType = 32;
	}
	
	  //构建曝光埋点，有引导列表时上报商品和手动两项，否则上报成长区
	  public static ExposureTrack buildExposureTrack(MomInfant momInfant, int index){
		  // Returns null instead of a track when there is no module or the index is negative;
		  // index 0 is accepted.
		  if(momInfant == null || index < 0) {
			  return null;
		  }
		  ExposureItem item1;
		  ExposureItem item2;
		  // The index becomes each item's Location as text, e.g. index 4 gives "4".
		  List<Guidance> guidanceList = momInfant.getGuidanceList();
		  // Null and empty are treated alike, so both yield one item with position growthArea and
		  // no exposure flag set.
		  if(guidanceList == null || guidanceList.size() == 0) {
			  item1 = new ExposureItem();
			  item1.Location = String.valueOf(index);
			  item1.position = "growthArea";
			  item1.Structure = "babyPlan";
			  item1.lastModifyTime = SystemClock.elapsedRealtime();
			  return ExposureTrack.buildExposureTrack(item1);
		  } else {
			  // With at least one guidance entry, two items share Location and Structure and
			  // differ only in position and exposure: goods gets true, manual gets false.
			  item1 = new ExposureItem();
			  item1.Location = String.valueOf(index);
			  item1.position = "goods";
			  item1.Structure = "babyPlan";
			  // elapsedRealtime counts milliseconds since boot, not wall-clock time, and is read
			  // once per item, so item2's time can be slightly later than item1's.
			  item1.lastModifyTime = SystemClock.elapsedRealtime();
			 item1.exposure = true;
			 item2 = new ExposureItem();
				  item2.Location = String.valueOf(index);
				  item2.position = "manual";
				  item2.Structure = "babyPlan";
				  item2.lastModifyTime = SystemClock.elapsedRealtime();
				 item2.exposure = false;
			// Both items go into one track, goods first.
			return ExposureTrack.buildExposureTrack(item1,item2);
		  }
	  }

	public int getCurrentSelected() {
		return currentSelected;
	}

	public void setCurrentSelected(int currentSelected) {
		this.currentSelected = currentSelected;
	}

	public List<GrowBookItem> getGrowBookList() {
		return growBookList;
	}

	public void setGrowBookList(List<GrowBookItem> growBookList) {
		this.growBookList = growBookList;
	}

	public List<ListSingleGoods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<ListSingleGoods> goodsList) {
		this.goodsList = goodsList;
	}

	public BabyInfo getBabyInfo() {
		return babyInfo;
	}

	public void setBabyInfo(BabyInfo babyInfo) {
		this.babyInfo = babyInfo;
	}

	public List<Guidance> getGuidanceList() {
		return guidanceList;
	}

	public void setGuidanceList(List<Guidance> guidanceList) {
		this.guidanceList = guidanceList;
	}

	/**
	 * The accessor pair is named after "ad", not the advertise field, so bean-style introspection
	 * sees a property "ad" while field-based mapping sees "advertise".
	 */
	public Advertise getAd() {
		return advertise;
	}

	public void setAd(Advertise advertise) {
		this.advertise = advertise;
	}

	/**
	 * Profile for the child: image, display texts, nickname, link and a birthMonth flag, with no
	 * defaults applied.
	 */
	public static class BabyInfo implements Serializable {

		private static final long serialVersionUID = 4244140956692712943L;
		private String image;
		private String context;
		private String nickName;
		private String linkUrl;
		private String birthContext;
		private boolean birthMonth;

		public String getBirthContext() {
			return birthContext;
		}

		public void setBirthContext(String birthContext) {
			this.birthContext = birthContext;
		}

		/**
		 * The boolean is read through getBirthMonth rather than isBirthMonth, and it is false
		 * until set.
		 */
		public boolean getBirthMonth() {
			return birthMonth;
		}

		public void setBirthMonth(boolean birthMonth) {
			this.birthMonth = birthMonth;
		}

		public String getContext() {
			return context;
		}

		public void setContext(String context) {
			this.context = context;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getLinkUrl() {
			return linkUrl;
		}

		public void setLinkUrl(String linkUrl) {
			this.linkUrl = linkUrl;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

	}

	/**
	 * Guidance link entry; any entry in MomInfant's guidance list switches buildExposureTrack to
	 * its two-item form.
	 */
	public static class Guidance implements Serializable {

		private static final long serialVersionUID = 3646741162834837239L;

		private String linkUrl;
		private String linkContext;
		private String title;
		private String apiTail;

		public String getApiTail() {
			return apiTail;
		}

		public void setApiTail(String apiTail) {
			this.apiTail = apiTail;
		}

		public String getLinkContext() {
			return linkContext;
		}

		public void setLinkContext(String linkContext) {
			this.linkContext = linkContext;
		}

		public String getLinkUrl() {
			return linkUrl;
		}

		public void setLinkUrl(String linkUrl) {
			this.linkUrl = linkUrl;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}

	/**
	 * Ad entry with a key, an image URL and a link URL.
	 */
	public static class Advertise implements Serializable {
		private static final long serialVersionUID = -7571637932625868742L;
		private String key;
		private String imageUrl;
		private String linkUrl;
		/**
		 * Starts false and changes only through setHaveShown.
		 */
		private boolean haveShown;

		public boolean getHaveShown() {
			return haveShown;
		}

		public void setHaveShown(boolean haveShown) {
			this.haveShown = haveShown;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getLinkUrl() {
			return linkUrl;
		}

		public void setLinkUrl(String linkUrl) {
			this.linkUrl = linkUrl;
		}

	}
}
