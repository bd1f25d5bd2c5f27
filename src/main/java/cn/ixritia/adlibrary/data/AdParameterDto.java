/*
 * Envelope whose single data field carries the request payload. It is serialised to JSON through
 * JsonUtils for use as request parameters. Because data is typed Object, it can hold an
 * AdParamDataDto or any other value.
 */
package cn.ixritia.adlibrary.data;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.util2.JsonUtils;

import java.util.Map;

public class AdParameterDto extends BaseModel{
    public Object data;

    public AdParameterDto() {
    }

    public AdParameterDto(AdParamDataDto data) {
        this.data = data;
    }

    public static AdParameterDto getParamDto(){
        return new AdParameterDto();
    }

    /**
     * Serialises a fresh envelope whose data is left unset.
     */
    public static String getParamString(){
        return JsonUtils.toJson(getParamDto(), AdParameterDto.class);
    }

    public static String getParamString(AdParameterDto paramDto){
        return JsonUtils.toJson(paramDto, AdParameterDto.class);
    }

    public static String getDataString(AdParamDataDto data){
        return JsonUtils.toJson(data, AdParamDataDto.class);
    }
    public static String getMapString(Map data){
        return JsonUtils.toJson(data, Map.class);
    }

    /**
     * Returns a literal empty JSON object without serialising anything.
     */
    public static String getParamEmptyString(){
        return "{}";
    }

    /**
     * Never returns null or empty: a serialisation exception and an empty result both fall back to
     * "{}", so callers always get a JSON object string.
     */
    @Override
    public String toString() {
        String jsonStr;
        try {
            jsonStr = JsonUtils.toJson(this, AdParameterDto.class);
        } catch (Exception e) {
            jsonStr = "{}";
            e.printStackTrace();
        }

        return TextUtils.isEmpty(jsonStr) ? "{}" : jsonStr;
    }
}
