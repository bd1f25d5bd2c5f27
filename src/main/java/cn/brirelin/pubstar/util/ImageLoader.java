/*
 * Loads images into ImageView targets with Glide, and skips the request entirely when the device
 * reports no network. Avatars are circle-cropped with a default avatar placeholder, and plain
 * loads have no placeholder. The placeholder variant first tries to shrink images from one image
 * host by appending resize parameters sized to the view.
 */
package cn.brirelin.pubstar.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.util.common.NetworkUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.brirelin.pubstar.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class ImageLoader {

    public static void loadAvatar(Context context, String url, ImageView target) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.morentouxiang);
        // When offline, Glide is never called, so the target keeps whatever it showed before and
        // does not even get the placeholder.
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
        if(isNetworkAvailable) {
            Glide.with(context)
                    .load(url)
                    .apply(options).into(target);
        }
    }

    public static void loadImageWithPlaceholder(Context context, String path, ImageView imageView) {
        loadResizedImage(context, path, imageView, Integer.valueOf(R.mipmap.shouye_pic_zhanwei));
    }

    private static void loadResizedImage(Context context, String imgUrl, ImageView imageView, Integer placeholderResId) {
        // 仅对该图片域名追加缩放参数，尺寸取控件尺寸的1.2倍
        if(!TextUtils.isEmpty(imgUrl) && imgUrl.contains("images.appserver.example")) {
            // The request asks for 1.2 times the view size: a view 100 wide and 200 high yields
            // w_120 and h_240 in the appended parameters.
            int viewWidth = (int) (ViewUtils.getViewWidth(imageView) * 1.2f);
            int viewHeight = (int) (ViewUtils.getViewHeight(imageView) * 1.2f);
            // When either scaled size is not positive, the original URL is loaded unchanged.
            if(viewWidth > 0 && viewHeight > 0) {
                imgUrl = String.format("%s?x-oss-process=image/resize,m_lfit,h_%s,w_%s", imgUrl, viewHeight, viewWidth);
                loadGlide(context, imgUrl, imageView, placeholderResId);
                Logger.logImage(imgUrl);
            } else {
                loadGlide(context, imgUrl, imageView, placeholderResId);
            }
        } else {
            loadGlide(context, imgUrl, imageView, placeholderResId);
        }
    }

    public static void loadImage(Context context, String path, ImageView imageView) {
        loadGlide(context, path, imageView, null);
    }

    private static void loadGlide(Context context, String path, ImageView imageView, Integer placeholderResId) {
        RequestOptions options = new RequestOptions();
        // A null placeholder leaves RequestOptions without one, which is how loadImage gets its
        // plain load.
        if(placeholderResId != null) {
            options.placeholder(placeholderResId);
        }
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
        if(isNetworkAvailable) {
            Glide.with(context)
                    .load(path)
                    .apply(options).into(imageView);
        }
    }

    private static ImageSize maxImageSize = new ImageSize(1920, 1080);
}
