package start;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileNotFoundException;

/**
 * The device's gallery for a picture saved from a file (MediaStore.Images.Media.insertImage with
 * a path, as the puzzle's "save picture" calls it). On SDK 35 the framework reads the file with
 * ImageDecoder, whose file decoder Robolectric's legacy graphics doesn't have (the call crashed);
 * here the file is read with BitmapFactory, which it has, and the picture goes on as the
 * framework's own insertImage(Bitmap) stores it. Registered for every run in robolectric.properties.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

    @Implementation
    protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) throws FileNotFoundException {
        Bitmap source = BitmapFactory.decodeFile(imagePath);
        if (source == null) {
            throw new FileNotFoundException(imagePath);
        }
        return MediaStore.Images.Media.insertImage(cr, source, name, description);
    }
}
