package cn.brirelin.pubstar.data.event;

/**
 * 任务刷新事件
 *
 */
public class TaskRefreshEvent extends BaseEvent {
}
