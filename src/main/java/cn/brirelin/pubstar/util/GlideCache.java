/*
 * Glide module that sets the disk cache location and size: images are cached under
 * PathUtils.getGlideImageLoaderDirPath() with a cap of 500L * 1000 * 1000, which is 500,000,000
 * bytes. registerComponents adds nothing.
 */
package cn.brirelin.pubstar.util;

import android.content.Context;

import cn.lanlelin.quicklibrary.util2.PathUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class GlideCache implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //图片磁盘缓存放到指定的文件夹下
        String cachePath = PathUtils.getGlideImageLoaderDirPath();
        // Cache directory comes from PathUtils; the size cap is the long passed here.
        builder.setDiskCache(new DiskLruCacheFactory(cachePath, 500L * 1000 * 1000));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
