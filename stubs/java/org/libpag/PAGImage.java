// Stand-in for libpag's PAGImage: a picture to put into an image layer (null when there is no picture, as in libpag).
package org.libpag;

import android.graphics.Bitmap;

import java.io.File;

public class PAGImage {

    private PAGImage() {
    }

    public static PAGImage FromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new PAGImage();
    }

    public static PAGImage FromPath(String path) {
        return path != null && new File(path).isFile() ? new PAGImage() : null;
    }
}
