// Stand-in for libpag's PAGFile: reads the .pag file or asset (null when it cannot be read, as in libpag); layer replacements are accepted, nothing is rendered.
package org.libpag;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PAGFile extends PAGComposition {

    private final byte[] mData;

    private PAGFile(byte[] data) {
        mData = data;
    }

    public static PAGFile Load(String path) {
        try {
            return read(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    public static PAGFile Load(AssetManager manager, String fileName) {
        try {
            return read(manager.open(fileName));
        } catch (IOException e) {
            return null;
        }
    }

    private static PAGFile read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            // Bytes are not checked: empty or non-PAG data still gives a PAGFile, where libpag
            // returns null.
            return new PAGFile(out.toByteArray());
        } finally {
            in.close();
        }
    }

    public void replaceImage(int editableIndex, PAGImage image) {
    }

    public PAGText getTextData(int editableIndex) {
        return new PAGText();
    }

    public void replaceText(int editableIndex, PAGText text) {
    }
}
