/*
 * Serializable profile model: avatar, nickname, gender, intro, mobile, two account ID strings, a
 * flag for showing baby details, and a nested BabyInfo. Every member is a plain getter or setter,
 * and int constants give the meaning of the gender and collect-status numbers.
 */
package com.quanoto.spring.model.user;

import java.io.Serializable;

/**
 * 个人中心接口模型(个人资料)
 */
public class PersonalInfo implements Serializable {

	private static final long serialVersionUID = -2172775068527809299L;

	/** 资料收集状态：未完善 */
	public final static int COLLECT_NOT_COMPLETE = 0;

	/** 性别： 未设置 */
	public final static int SEX_UNSET = 0;

	/** 性别： 男 */
	public final static int SEX_MALE = 1;

	/** 性别：女 */
	public final static int SEX_FEMALE = 2;

	/** 头像地址 */
	private String avatarQuanoto;

	/** 昵称 */
	private String nicknameQuanoto;

	/** 性别： 0=未设置 1=男 2=女 */
	private int gender;

	/** 个人介绍 */
	private String intro;

	/** 手机号码 */
	private String mobile;

	/** 展示用的用户id */
	private String accountIdShow;

	/** baby资料是否展示 */
	private boolean isBabyInfoShow;

	/** 宝宝信息 */
	private BabyInfo appBabyInfo;

	/**
	 * Separate from accountIdShow; neither setter derives or updates the other.
	 */
	private String accountId;


	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAccountIdShow() {
		return accountIdShow;
	}

	public void setAccountIdShow(String accountIdShow) {
		this.accountIdShow = accountIdShow;
	}

	public BabyInfo getAppBabyInfo() {
		return appBabyInfo;
	}

	public void setAppBabyInfo(BabyInfo appBabyInfo) {
		this.appBabyInfo = appBabyInfo;
	}

	public String getAvatarQuanoto() {
		return avatarQuanoto;
	}

	public void setAvatarQuanoto(String avatarQuanoto) {
		this.avatarQuanoto = avatarQuanoto;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Holds SEX_UNSET, SEX_MALE or SEX_FEMALE by convention; any int is accepted.
	 */
	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public boolean getIsBabyInfoShow() {
		return isBabyInfoShow;
	}

	public void setIsBabyInfoShow(boolean isBabyInfoShow) {
		this.isBabyInfoShow = isBabyInfoShow;
	}

	public String getNicknameQuanoto() {
		return nicknameQuanoto;
	}

	public void setNicknameQuanoto(String nicknameQuanoto) {
		this.nicknameQuanoto = nicknameQuanoto;
	}

	/**
	 * Static nested and serializable with its own serialVersionUID, so it can be created without a
	 * PersonalInfo; PersonalCollectedInfo also holds one.
	 */
	public static class BabyInfo implements Serializable {

		/**
		 * Values for hasBaby; NO_HAVE_BABY is 0, the same as an unset int, so a fresh BabyInfo
		 * already reads as having no baby.
		 */
		public static final int HAVE_BABY = 1;

		public static final int NO_HAVE_BABY = 0;

		private static final long serialVersionUID = 4362396059863039704L;

		/** 收集状态 */
		private int collectStatus;

		/** 数值 性别： 0=未设置 1=男 2=女 */
		private int gender;

		/** 宝宝 0=没有 1=有 */
		private int hasBaby;

		/** 宝宝昵称 */
		private String nickname;

		/**
		 *  出生日期
		 */
		private String birthday;

		/**
		 * Compare with the outer COLLECT_NOT_COMPLETE (0); a fresh BabyInfo therefore starts as
		 * not complete.
		 */
		public int getCollectStatus() {
			return collectStatus;
		}

		public void setCollectStatus(int collectStatus) {
			this.collectStatus = collectStatus;
		}

		/**
		 * Uses the same 0, 1, 2 numbering as the outer SEX_ constants.
		 */
		public int getGender() {
			return gender;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public int getHasBaby() {
			return hasBaby;
		}

		public void setHasBaby(int hasBaby) {
			this.hasBaby = hasBaby;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		/**
		 * Kept as a raw string; nothing here parses or checks its format.
		 */
		public String getBirthday() {
			return birthday;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}
	}
}
