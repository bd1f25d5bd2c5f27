/*
 * Paging request holding a page number and a page size. ParameterDto.getPageParam fills it with a
 * page size of 10.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class PageBean extends BaseModel {
    public int page;
    public int pageSize;
}
