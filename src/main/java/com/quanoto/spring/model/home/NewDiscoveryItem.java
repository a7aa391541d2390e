/*
 * Holds one discovery feed card: usage descriptions, title and subtitle, image, gif and icon URLs
 * with an icon link, the recommended module's type and id, a main link, engagement counts and an
 * optional SweetCard. The constructor sets springType to 16. Every accessor stores or returns its
 * field unchanged, with none of the null-to-"" defaults that the banner title getters in this
 * package apply.
 */
package com.quanoto.spring.model.home;

import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.modules.discovery.SweetCard;

import java.io.Serializable;

public class NewDiscoveryItem extends SpringModule implements Serializable {

	/**
	 * A fixed serial version keeps cached cards readable; changing it makes older serialized data
	 * fail to load.
	 */
	private static final long serialVersionUID = 15206883893709749L;

	private String topIcon;
	private String typeDescription;  //使用方法
	private String periodDescription;//使用周期
	private String dateDescription;  //使用日期
	private String title;
	private String subtitle;
	private String imageUrl;
	/**
	 * It is stored alongside imageUrl, and nothing here chooses between the two, so the caller
	 * decides which to show.
	 */
	private String gifUrl;
	private String iconUrl;
	private String iconLinkUrl;
	/**
	 * A primitive int, so an unset type reads as 0, while moduleId reads as null.
	 */
	private int    moduleType;       //被推荐的模板类型
	private String moduleId;         //被推荐的模板id
	private String linkUrl;
	/**
	 * A boxed Integer, unlike the other counts: an unset comment count reads as null, and unboxing
	 * it into an int throws NullPointerException, while the int counts below read as 0.
	 */
	private Integer   commentNum;
	private int    readNum;
	private int    voteNum;          //投票数目
	private int    pkNum;
	private int    likeNum;
	private int    favorNum;         //收藏数
	
	/**
	 * Optional nested card; it stays null unless set and is serialized with the item when present.
	 */
	private SweetCard sweetCard;
	
	public NewDiscoveryItem() {
		super.springType = 16;
	}

	public String getTypeDescription() {
		return typeDescription;
	}
	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}

	public String getPeriodDescription() {
		return periodDescription;
	}

	public void setPeriodDescription(String periodDescription) {
		this.periodDescription = periodDescription;
	}

	public String getDateDescription() {
		return dateDescription;
	}
	public void setDateDescription(String dateDescription) {
		this.dateDescription = dateDescription;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public String getGifUrl() {
		return gifUrl;
	}
	public void setGifUrl(String gifUrl) {
		this.gifUrl = gifUrl;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public String getIconLinkUrl() {
		return iconLinkUrl;
	}
	public void setIconLinkUrl(String iconLinkUrl) {
		this.iconLinkUrl = iconLinkUrl;
	}
	
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	
	/**
	 * It may return null, so code like getCommentNum() + 1 throws when no count was supplied;
	 * check for null before arithmetic.
	 */
	public Integer getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(Integer commentNum) {
		this.commentNum = commentNum;
	}
	
	/**
	 * Each int count defaults to 0 and is stored as given, with no check for negatives.
	 */
	public int getReadNum() {
		return readNum;
	}
	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}
	
	public int getVoteNum() {
		return voteNum;
	}
	public void setVoteNum(int voteNum) {
		this.voteNum = voteNum;
	}
	
	public int getPkNum() {
		return pkNum;
	}
	public void setPkNum(int pkNum) {
		this.pkNum = pkNum;
	}
	
	public int getLikeNum() {
		return likeNum;
	}
	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}
	
	public int getFavorNum() {
		return favorNum;
	}
	public void setFavorNum(int favorNum) {
		this.favorNum = favorNum;
	}

	public String getTopIcon() {
		return topIcon;
	}
	public void setTopIcon(String topIcon) {
		this.topIcon = topIcon;
	}
	public SweetCard getSweetCard() {
		return sweetCard;
	}


	public void setSweetCard(SweetCard sweetCard) {
		this.sweetCard = sweetCard;
	}

	public int getModuleType() {
		return moduleType;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

}
