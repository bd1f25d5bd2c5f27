/*
 * Builds the JSON request body that wraps an optional data object and an optional page request.
 * The static helpers serialize an empty wrapper, a given wrapper, a bare ParamDataDto, a Map, or a
 * paged request through JsonUtils. getParamEmptyString and the toString fallback return the
 * literal "{}".
 */
package cn.brirelin.pubstar.data.model;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.util2.JsonUtils;

import java.util.Map;

public class ParameterDto extends BaseModel {
    /**
     * Typed as Object although every constructor passes a ParamDataDto, so the field can also be
     * assigned any other object directly.
     */
    public Object data;
    public PageBean pageQueryReq;

    public ParameterDto() {
    }

    public ParameterDto(ParamDataDto data) {
        this.data = data;
    }

    public ParameterDto(PageBean pageQueryReq) {
        this.pageQueryReq = pageQueryReq;
    }

    public ParameterDto(ParamDataDto data, PageBean pageQueryReq) {
        this.data = data;
        this.pageQueryReq = pageQueryReq;
    }

    public static ParameterDto getParamDto() {
        return new ParameterDto();
    }

    /**
     * Serializes a fresh wrapper whose data and pageQueryReq are both null.
     */
    public static String getParamString() {
        return JsonUtils.toJson(getParamDto(), ParameterDto.class);
    }

    public static String getParamString(ParameterDto param) {
        return JsonUtils.toJson(param, ParameterDto.class);
    }

    public static String getDataString(ParamDataDto param) {
        return JsonUtils.toJson(param, ParamDataDto.class);
    }

    /**
     * Returns the literal "{}" without going through JsonUtils.
     */
    public static String getParamEmptyString() {
        return "{}";
    }

    public static String getMapString(Map map) {
        return JsonUtils.toJson(map, Map.class);
    }

    /**
     * For page 3 this builds pageQueryReq {page 3, pageSize 10} with data left null, then
     * serializes the wrapper. The page size is always 10 here.
     */
    public static String getPageParam(int page) {
        ParameterDto dto = new ParameterDto();
        dto.pageQueryReq = new PageBean();
        dto.pageQueryReq.page = page;
        dto.pageQueryReq.pageSize = 10;
        return JsonUtils.toJson(dto, ParameterDto.class);
    }

    /**
     * Falls back to "{}" when serialization returns null or empty, and also when it throws; the
     * exception is only printed.
     */
    @Override
    public String toString() {
        try {
            String val = JsonUtils.toJson(this, ParameterDto.class);
            return !TextUtils.isEmpty(val) ? val : "{}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{}";
    }
}
