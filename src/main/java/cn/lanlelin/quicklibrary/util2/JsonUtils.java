package cn.lanlelin.quicklibrary.util2;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.tools.math.RandomUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {

    public static String toJson(Object object, Type type) {
        Gson gson = new Gson();
        String s = gson.toJson(object, type);
        return s;
    }

    /**
     * Returns null for null or empty json and for any parse error, which is only logged.
     */
    public static <T> T fromJson(String json, Type type, String time) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The adapter is registered for Map<String, Object>, so values inside such maps are built
        // by ObjectTypeAdapter rather than by Gson's default handling.
        Gson tempGson = new GsonBuilder().registerTypeAdapter(new TypeToken<Map<String, Object>>() {
        }.getType(), new ObjectTypeAdapter()).create();
        T t = null;
        try {
            t = tempGson.fromJson(json, type);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return t;
    }

    /**
     * Returns null for null or empty json. Unlike the three-argument overload, parse errors
     * propagate to the caller.
     */
    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Gson tempGson = new GsonBuilder().registerTypeAdapter(new TypeToken<Map<String, Object>>() {
        }.getType(), new ObjectTypeAdapter()).create();
        T t = tempGson.fromJson(json, type);
        return t;
    }

    /**
     * 接口规范返回数据以{开头、}结尾的JSON对象类型。
     */
    public static boolean isJsonObject(String responseStr) {
        // Checks only the first and last characters. Leading whitespace fails, and "{x}" passes
        // without being parsed.
        if (TextUtils.isEmpty(responseStr)) {
            return false;
        }
        return responseStr.startsWith("{") && responseStr.endsWith("}");
    }

    /**
     * 接口不规范返回数据以{开头、}结尾的JSON对象类型，或以[开头、]结尾的JSON数据类型。
     */
    public static boolean isJsonLike(String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            return false;
        }
        return (responseStr.startsWith("{") && responseStr.endsWith("}"))
                || (responseStr.startsWith("[") && responseStr.endsWith("]"));
    }

    /**
     * 解析JSONObject字符串，非JSONObject类型抛异常，返回null。
     *
     * @param responseStr json字符串
     * @return 解析为JSONObject，解析失败返回null。
     */
    public static JSONObject parseJsonObject(String responseStr) {
        // Null, malformed text, arrays and scalars all yield null.
        try {
            Object object = new JSONTokener(responseStr).nextValue();

            if (object instanceof JSONObject) {
                return (JSONObject) object;
            }

        } catch (Exception e) {
            // 异常表示解析失败
        }

        return null;
    }

    /**
     * JSON类型适配器
     */
    public static class ObjectTypeAdapter extends TypeAdapter<Object> {
        /**
         * Builds plain Java values. Arrays become ArrayList, objects become TreeMap, and numbers
         * become Long or Double.
         */
        @Override
        public Object read(JsonReader in) throws IOException {
            JsonToken token = in.peek();

            switch (token) {
                case BEGIN_ARRAY:
                    List<Object> list = new ArrayList<Object>();
                    in.beginArray();
                    while (in.hasNext()) {
                        list.add(read(in));
                    }
                    in.endArray();
                    return list;

                case BEGIN_OBJECT:
                    // TreeMap keeps keys sorted and drops the source order. When a key repeats,
                    // the last value wins.
                    Map<String, Object> map = new TreeMap<String, Object>();
                    in.beginObject();
                    while (in.hasNext()) {
                        map.put(in.nextName(), read(in));
                    }
                    in.endObject();
                    return map;

                case STRING:
                    return in.nextString();

                case NUMBER:
                    // Integer literals within the long range are returned as Long without going through double.
                    String numStr = in.nextString();
                    try {
                        return Long.parseLong(numStr);
                    } catch (NumberFormatException e) {
                        // Not a plain long literal; handled as double below.
                    }
                    double dbNum = Double.parseDouble(numStr);

                    // 当JSON值中，存在超过Long范围的数值时，按照double处理
                    if (dbNum > Long.MAX_VALUE) {
                        // A value such as 1e20 is outside the long range and stays a Double.
                        return dbNum;
                    }

                    // If the JSON number is 100, ensure object will be returned as Long type.
                    // The JSON value of '100' or '100.0' all can get the value '100'.
                    // Although the effect is the same, but if returned as Double type, the value will be '100.0'.
                    long lgNum = (long) dbNum;
                    // Both 100 and 100.0 become Long 100, while 2.5 stays Double 2.5.
                    if (RandomUtil.isEqual(dbNum, lgNum)) {
                        return lgNum;
                    }

                    return dbNum;

                case BOOLEAN:
                    return in.nextBoolean();

                case NULL:
                    in.nextNull();
                    return null;

                default:
                    // This is equal to throw an assertion error.
                    // When the json value is illegal or we invoke the API improperly,
                    // Gson will return null, and cost some time to find the input error.
                    // We MUST throw this to inform users explicitly.
                    throw new IllegalStateException();
            }
        }

        @Override
        public void write(JsonWriter out, Object value) throws IOException {
        }
    }
}
