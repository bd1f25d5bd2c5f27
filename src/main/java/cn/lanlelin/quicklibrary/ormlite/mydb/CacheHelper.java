/*
 * Static helpers that keep JSON text in the tb_cache_datas table under a cache key, going through
 * the CacheDao singleton. saveCache stamps the row with the Clock time. getCacheDto loads a row by
 * key, and getCache turns that row's JSON into the requested type.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb;

import cn.lanlelin.quicklibrary.ormlite.mydb.dao.CacheDao;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TCacheDto;
import cn.lanlelin.quicklibrary.util2.JsonUtils;
import cn.lanlelin.quicklibrary.device.Clock;

import java.lang.reflect.Type;

public class CacheHelper {
    private CacheHelper() {

    }

    public static void saveCache(String cacheKey, String json) {
        TCacheDto dto = new TCacheDto();
        dto.cacheKey = cacheKey;
        dto.json = json;
        dto.updateTime = Clock.getInstance().currentTimeMillis();
        CacheDao.getInstance().put(dto);
    }

    /**
     * A null dto, such as getCacheDto's result for an unknown key, gives null without any parsing.
     */
    public static <T> T getCache(TCacheDto dto, Type type) {
        if (dto != null)
            return JsonUtils.fromJson(dto.json, type, CacheHelper.class.getName());
        return null;
    }

    public static TCacheDto getCacheDto(String key) {
        return CacheDao.getInstance().findByKey(key);
    }
}
