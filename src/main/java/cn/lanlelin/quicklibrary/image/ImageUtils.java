/*
 * Static image helpers with no shared state. One decodes a local file into an RGB_565 bitmap at a
 * chosen sample rate. Another saves a bitmap as a JPEG, registers it with the system media store
 * and asks for a media scan. The last builds an endlessly repeating shake rotation.
 */
package cn.lanlelin.quicklibrary.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;

import cn.lanlelin.quicklibrary.custom.base.SafeHandler;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.util2.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    //原始分辨率
    public static Bitmap decodeFile(String fileName) {
        // A sample size of 1 decodes the file at full resolution.
        return decodeFile(fileName, 1);
    }

    /**
     * @param fileName   本地图片路径
     * @param inSampleSize 采样率
     */
    public static Bitmap decodeFile(String fileName, int inSampleSize) {
        Bitmap bitmap = null;
        try {
            FileInputStream stream = new FileInputStream(fileName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // With inSampleSize 2 the decoder keeps every second pixel in each direction, so a
            // 4000x3000 image becomes 2000x1500 and needs a quarter of the memory.
            options.inSampleSize = inSampleSize;
            bitmap = BitmapFactory.decodeStream(stream, null, options);
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the file could not be opened, so bitmap is still null here.
        return bitmap;
    }


    /**
     * Returns false if bitmap is null, if writing the JPEG fails or if MediaStore insertion fails.
     * It returns true before the posted scan broadcast has run, and handler must not be null.
     */
    public static boolean saveBitmapToGallery(final Context context, Bitmap bitmap, SafeHandler handler) {
        if (bitmap == null) {
            return false;
        }
        //创建一个文件夹
        File appDir = new File(PathUtils.getAppCacheDirPath2(), "photo");
        if (!appDir.exists()) {
            // mkdir creates only the last folder, so if the parent path is missing the file below
            // cannot be opened and the method returns false.
            appDir.mkdir();
        }

        //图片名字
        String fileName = System.currentTimeMillis() + ".jpg";
        //文件
        final File imageFile = new File(appDir, fileName);

        FileOutputStream fos = null;

        //打开文件输出流
        try {
            fos = new FileOutputStream(imageFile);

            //调用bitmap的compress方法，准备开始压缩图片到文件流，第一个参数是压缩的格式，第二个是质量，第三个是保存的文件流
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            //刷新文件流
            fos.flush();
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        } finally {
            //关闭文件流
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }

        //保存图片后发送广播通知更新数据库
        try {
            if (MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), fileName, null) == null) {
                return false;
            }
        } catch (FileNotFoundException e) {
            Logger.logException(e);
            return false;
        }
        // The scan request goes through handler.postSafely, so it runs later on that handler
        // rather than inside this call.
        handler.postSafely(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageFile.getPath())));
            }
        });
        return true;
    }

    /**
     * CycleInterpolator follows a sine curve, so the angle swings between -20 and 20 degrees,
     * count times in each 3000 ms pass. Count 3 gives one swing per second, and a repeat count of
     * -1 keeps it running until cancelled.
     */
    public static Animation createRotateAnimation(int count) {
        //旋转动画属性
        Animation animation = new RotateAnimation(0, 20, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        //插值器，CycleInterpolator 设置为count表示在这个动画里晃动count次。
        animation.setInterpolator(new CycleInterpolator(count));
        //无限重复
        animation.setRepeatCount(-1);
        //动画时长
        animation.setDuration(3000);
        return animation;
    }
}
