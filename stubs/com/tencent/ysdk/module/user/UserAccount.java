/*
 * Holds one account's profile values, set once by the constructor, which checks none of them.
 */
package com.tencent.ysdk.module.user;

/** Stand-in for Tencent YSDK: an account that a run registers for a platform. */
public class UserAccount {
    public final String openId;
    public final String nickname;
    public final String pictureSmall;
    public final String pictureMiddle;
    public final String pictureLarge;
    public final String gender;
    public final String province;
    public final String city;

    public UserAccount(String openId, String nickname, String pictureSmall, String pictureMiddle,
                       String pictureLarge, String gender, String province, String city) {
        this.openId = openId;
        this.nickname = nickname;
        this.pictureSmall = pictureSmall;
        this.pictureMiddle = pictureMiddle;
        this.pictureLarge = pictureLarge;
        this.gender = gender;
        this.province = province;
        this.city = city;
    }
}
