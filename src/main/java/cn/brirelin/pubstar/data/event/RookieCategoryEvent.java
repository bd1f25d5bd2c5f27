/*
 * Event carrying one public field, the id of the current category.
 */
package cn.brirelin.pubstar.data.event;

public class RookieCategoryEvent extends BaseEvent {
    public String categoryId;//当前所在的新手任务栏目

}
