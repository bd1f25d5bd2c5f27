/*
 * Marker event adding nothing to BaseEvent; its type alone carries the meaning.
 */
package cn.brirelin.pubstar.data.event;

public class UserDataEvent extends BaseEvent {
}
