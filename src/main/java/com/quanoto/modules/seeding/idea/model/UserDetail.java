/*
 * Holds one user's profile values (openid, nickname, photo, status text and three integer codes)
 * as a plain serializable bean. Its fields are read and written only through matching getters and
 * setters, with no validation or derived state.
 */
package com.quanoto.modules.seeding.idea.model;

import java.io.Serializable;

public class UserDetail implements Serializable {


  /**
   * Fixed stream identifier: if it changes, Java serialization rejects instances written earlier,
   * so keep it when adding or removing fields.
   */
  private static final long serialVersionUID = -8432594579958610015L;

  private String openid;
  private String nickName;
  /**
   * gender, userType and userState are bare ints that stay 0 when never set, and nothing here
   * restricts their range.
   */
  private int gender;
  private String profilePhoto;
  private String personalStatus;
  private int userType;
  private int userState;

  public int getGender() {
    return gender;
  }

  public String getNickName() {
    return nickName;
  }

  public String getOpenid() {
    return openid;
  }

  public String getPersonalStatus() {
    return personalStatus;
  }

  public String getProfilePhoto() {
    return profilePhoto;
  }

  public int getUserState() {
    return userState;
  }

  public int getUserType() {
    return userType;
  }

  public void setGender(int gender) {
    this.gender = gender;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public void setOpenid(String openid) {
    this.openid = openid;
  }

  public void setPersonalStatus(String personalStatus) {
    this.personalStatus = personalStatus;
  }

  public void setProfilePhoto(String profilePhoto) {
    this.profilePhoto = profilePhoto;
  }

  public void setUserState(int userState) {
    this.userState = userState;
  }

  public void setUserType(int userType) {
    this.userType = userType;
  }
}
