/*
 * Sets up the shared Universal Image Loader once per process and keeps prebuilt
 * DisplayImageOptions profiles that differ only in placeholder images, caching and scale type. The
 * first getInstance() call runs the constructor. It builds every profile, puts the default profile
 * into the ImageLoaderConfiguration and calls init on the library singleton, so the loader from
 * getImageLoader() is configured as soon as this manager exists. Screen width and height are read
 * in the same step and kept on the instance.
 */
package cn.lanlelin.quicklibrary.image;

import android.graphics.Bitmap;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.PathUtils;
import cn.lanlelin.quicklibrary.util.common.ScreenUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderManager {

    /**
     * Assigned only inside the synchronized block of getInstance(); volatile lets threads that
     * skip the lock see the fully built object.
     */
    private static volatile ImageLoaderManager instance;
    /**
     * Each profile is built once in the constructor and never reassigned. All of them decode to
     * RGB_565, which uses 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions defaultOptions, noLoadingOptions, noCacheOptions, placeholderOptions, exactlyOptions, wushipingOptions;
    private ImageLoader imageLoader;
    private int screenWidth, screenHeight;
    private ImageSize imageSize;

    /**
     * The options are built first because defaultOptions must already exist when it is passed to
     * defaultDisplayImageOptions below.
     */
    private ImageLoaderManager() {
        defaultOptions = buildDefaultOptions();
        noLoadingOptions = buildNoLoadingOptions();
        noCacheOptions = buildNoCacheOptions();
        placeholderOptions = buildPlaceholderOptions();
        exactlyOptions = buildExactlyOptions();
        wushipingOptions=buildWushipingOptions();
        imageLoader = ImageLoader.getInstance();
        // 计算使用的缓存大小
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        // The memory cache gets one eighth of the maximum heap, so a 256 MB heap gives 33554432
        // bytes. Disk files are named by the MD5 of the image URI, the most recently queued task
        // runs first, and five loader threads run at priority 3.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(AppGlobals.getAppContext())
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCache(new UnlimitedDiskCache(PathUtils.getUniversalImageLoaderDir())) // 内部存储路径
                .tasksProcessingOrder(QueueProcessingType.LIFO) // 下载顺序
                .defaultDisplayImageOptions(defaultOptions) // 默认的图片加载配置
                .writeDebugLogs()
                .memoryCacheSize(memoryCacheSize) // 内存缓存大小
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .threadPoolSize(5).threadPriority(3)
                .build();
        //将配置好的ImageLoaderConfiguration添加给ImageLoader
        ImageLoader.getInstance().init(config);

        // These values are read only here, so they keep the screen size from when the manager was
        // first created.
        screenWidth = ScreenUtils.getScreenWidth(AppGlobals.getAppContext());
        screenHeight = ScreenUtils.getScreenHeight(AppGlobals.getAppContext());
        imageSize = new ImageSize(screenWidth, screenHeight);
    }

    /**
     * Double-checked locking: the outer check avoids the lock after the first call, and the inner
     * check stops two threads that both saw null from constructing the manager and calling init
     * twice.
     */
    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor registers this profile as the configuration default, so any display call
     * that passes no options uses it.
     */
    private DisplayImageOptions buildDefaultOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_gray)
                .showImageForEmptyUri(R.mipmap.image_empty)
                .showImageOnFail(R.mipmap.image_failure)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * Uses morentoux for the loading, empty-URI and failure states alike, so the view shows that
     * single image whenever no real bitmap is available.
     */
    private DisplayImageOptions buildPlaceholderOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.morentoux)
                .showImageForEmptyUri(R.mipmap.morentoux)
                .showImageOnFail(R.mipmap.morentoux)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * Same as the default options except that showImageOnLoading is omitted and cacheInMemory
     * gets false.
     */
    private DisplayImageOptions buildNoLoadingOptions() {
        // With no loading image and resetViewBeforeLoading(true), the view is cleared before each
        // load and stays empty until the bitmap or a fallback image arrives.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.image_empty)
                .showImageOnFail(R.mipmap.image_failure)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .build();
    }
    /**
     * Differs from the default options in the loading image and in passing false to both
     * cacheInMemory and cacheOnDisk.
     */
    private DisplayImageOptions buildNoCacheOptions() {
        // Because neither cache is written, every display with these options fetches and decodes
        // the image again.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.morentoux)
                .showImageForEmptyUri(R.mipmap.image_empty)
                .showImageOnFail(R.mipmap.image_failure)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * The builder keeps one scale type, so the later EXACTLY call replaces the IN_SAMPLE_INT set
     * earlier. The image is scaled to the target size instead of only being reduced by an integer
     * factor.
     */
    private DisplayImageOptions buildExactlyOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_gray)
                .showImageForEmptyUri(R.mipmap.image_empty)
                .showImageOnFail(R.mipmap.image_failure)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(0)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * Returns the same object as ImageLoader.getInstance(), which the constructor has already
     * passed to init.
     */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Same as the default options except that both the empty-uri and the fail image use wushiping.
     */
    private DisplayImageOptions buildWushipingOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_gray)
                .showImageForEmptyUri(R.mipmap.wushiping)
                .showImageOnFail(R.mipmap.wushiping)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .build();
    }
}
