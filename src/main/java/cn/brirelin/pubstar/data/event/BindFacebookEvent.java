package cn.brirelin.pubstar.data.event;

/**
 * 用户绑定FB 广播
 *
 *
 */
public class BindFacebookEvent extends BaseEvent {
}
