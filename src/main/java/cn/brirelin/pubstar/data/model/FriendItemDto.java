/*
 * Invited friend as shown in the invite list, with id, nickname, avatar and a reward status; only
 * status 2 means the reward for this friend can be claimed.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 邀请的好友
 */
public class FriendItemDto extends BaseModel {

    private String friendId; //好友ID
    private String friendName; //好友昵称
    private String friendHeadAvatar; //好友头像
    private int status; //状态 1未激活 2可领取 3已领取

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendHeadAvatar() {
        return friendHeadAvatar;
    }

    public void setFriendHeadAvatar(String friendHeadAvatar) {
        this.friendHeadAvatar = friendHeadAvatar;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 可领取好友奖励
     */
    public boolean isAvailable() {
        // Status 1 (not activated), 3 (claimed) and any code outside 1 to 3 all give false.
        return status == 2;
    }
}
