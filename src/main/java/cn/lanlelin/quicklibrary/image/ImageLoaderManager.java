package cn.lanlelin.quicklibrary.image;

import android.graphics.Bitmap;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.PathUtils;
import cn.lanlelin.quicklibrary.util.common.ScreenUtils;

import com.nostra13.universalimageloader.a.b.a.c;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Process-wide holder of the image loader and its display option sets, created on the first
 * getInstance call.
 */
public class ImageLoaderManager {

    private static volatile ImageLoaderManager instance;
    /**
     * Each option set is built once in the constructor and never reassigned.
     */
    private DisplayImageOptions defaultOptions, noLoadingOptions, noCacheOptions, placeholderOptions, exactlyOptions, wushipingOptions;
    private ImageLoader imageLoader;
    private int screenWidth, screenHeight;
    private ImageSize imageSize;

    private ImageLoaderManager() {
        // The option sets are built before the configuration below because it takes defaultOptions
        // as its default display options.
        defaultOptions = buildDefaultOptions();
        noLoadingOptions = buildNoLoadingOptions();
        noCacheOptions = buildNoCacheOptions();
        placeholderOptions = buildPlaceholderOptions();
        exactlyOptions = buildExactlyOptions();
        wushipingOptions=buildWushipingOptions();
        imageLoader = ImageLoader.a();
        // 计算使用的缓存大小
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        // The memory cache gets one eighth of the maximum heap, e.g. a 256 MB heap gives 32 MB.
        // AppGlobals.getAppContext() must be set before the first getInstance call. With LIFO, the
        // most recently queued request is processed before older ones.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(AppGlobals.getAppContext())
                .a()
                .a(new com.nostra13.universalimageloader.a.a.b.c())
                .a(new com.nostra13.universalimageloader.a.a.a.b(PathUtils.getUniversalImageLoaderDir())) // 内部存储路径
                .tasksProcessingOrder(QueueProcessingType.LIFO) // 下载顺序
                .defaultDisplayImageOptions(defaultOptions) // 默认的图片加载配置
                .b()
                .c(memoryCacheSize) // 内存缓存大小
                .a()
                .a(new c())
                .a(5).b(3)
                .c();
        //将配置好的ImageLoaderConfiguration添加给ImageLoader
        ImageLoader.a().init(config);

        // Screen size is read once here, so later rotation or window size changes are not picked
        // up.
        screenWidth = ScreenUtils.getScreenWidth(AppGlobals.getAppContext());
        screenHeight = ScreenUtils.getScreenHeight(AppGlobals.getAppContext());
        imageSize = new ImageSize(screenWidth, screenHeight);
    }

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to other
     * threads. The second null check stops two threads that both saw null from each building one.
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

    private DisplayImageOptions buildDefaultOptions() {
        return new DisplayImageOptions.Builder()
                .a(R.mipmap.ic_gray)
                .b(R.mipmap.image_empty)
                .c(R.mipmap.image_failure)
                .b(true)
                .c(true)
                .d(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(0)
                .a(true)
                .a();
    }

    /**
     * All three resource slots use the same morentoux image.
     */
    private DisplayImageOptions buildPlaceholderOptions() {
        return new DisplayImageOptions.Builder()
                .a(R.mipmap.morentoux)
                .b(R.mipmap.morentoux)
                .c(R.mipmap.morentoux)
                .b(true)
                .c(true)
                .d(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(0)
                .a(true)
                .a();
    }

    /**
     * Same as the default options except that the first int resource call is omitted and
     * b(boolean) gets false.
     */
    private DisplayImageOptions buildNoLoadingOptions() {
        return new DisplayImageOptions.Builder()
                .b(R.mipmap.image_empty)
                .c(R.mipmap.image_failure)
                .b(false)
                .c(true)
                .d(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(0)
                .a(true)
                .a();
    }
    /**
     * Differs from the default options in the first resource and in passing false to both
     * b(boolean) and c(boolean).
     */
    private DisplayImageOptions buildNoCacheOptions() {
        return new DisplayImageOptions.Builder()
                .a(R.mipmap.morentoux)
                .b(R.mipmap.image_empty)
                .c(R.mipmap.image_failure)
                .b(false)
                .c(false)
                .d(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(0)
                .a(true)
                .a();
    }

    /**
     * The later imageScaleType(EXACTLY) replaces the IN_SAMPLE_INT set before it, so only EXACTLY
     * takes effect.
     */
    private DisplayImageOptions buildExactlyOptions() {
        return new DisplayImageOptions.Builder()
                .a(R.mipmap.ic_gray)
                .b(R.mipmap.image_empty)
                .c(R.mipmap.image_failure)
                .b(true)
                .c(true)
                .d(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(0)
                .imageScaleType(ImageScaleType.EXACTLY)
                .a(true)
                .a();
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Same as the default options except that both the b and c resource slots use wushiping.
     */
    private DisplayImageOptions buildWushipingOptions() {
        return new DisplayImageOptions.Builder()
                .a(R.mipmap.ic_gray)
                .b(R.mipmap.wushiping)
                .c(R.mipmap.wushiping)
                .b(true)
                .c(true)
                .d(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d(0)
                .a(true)
                .a();
    }
}
