/*
 * Accessors for personal-center user data: names, phone number, avatar URL and flag, VIP type and
 * status, and a count.
 */
package personalcenter2;

public interface PersonalCenterInfo {


    String getPCUserName();
    String getPCNickName();
    String getPCPhoneNum();
    String getPCHeadImgUrl();
    int getPCIsDefaultAvatar();
    int getPCUserVipType();
    int getPCNameAuthCount();
    boolean getPCIsVip();
}
