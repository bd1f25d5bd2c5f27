/*
 * Generic response envelope with status codes, a typed data payload, paging counts and two pairs
 * of message fields.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class AppResponseDto<T> extends BaseModel {
    public int code;
    public T data;
    public int page;
    public int pageSize;
    public int countSize;
    public int res_code;
    public String res_msg;
    public String msg;
}
