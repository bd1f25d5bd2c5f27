/*
 * Mutable event holder: type says which kind of event it is, tag marks where it came from, and
 * data carries an untyped payload that readers must cast themselves.
 */
package cn.brirelin.pubstar.data.event;

/**
 * 事件基类
 * type 区分事件种类，tag 标记事件来源，data 携带附加数据
 */
public class BaseEvent {

    private String type;
    private String tag;
    private Object data;

    /**
     * All three fields start null; the other constructors set type, or type and data, but only
     * setTag ever sets tag.
     */
    public BaseEvent() {
    }

    public BaseEvent(String type) {
        this.type = type;
    }

    public BaseEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
