/*
 * Re-encodes an image file as a scaled-down, compressed copy in a fixed output directory.
 * compressToFile names the output after the source's display name with a new extension, loads the
 * bitmap through AppUtil within the width and height limits, and writes it with the configured
 * format and quality.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.helper.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    public Context context;
    public float maxWidth = 612.0F;
    public float maxHeight = 816.0F;
    public Bitmap.CompressFormat format;
    public int quality;
    public String directory;

    public ImageCompressor(Context context, CallbackTask callbackTask) {
        this.format = Bitmap.CompressFormat.JPEG;
        this.quality = 80;
        this.context = context;
        this.directory = "Pictures";
    }

    public File compressToFile(File imageFile) {
        Context context = this.context;
        Uri imageUri = Uri.fromFile(imageFile);
        float maxWidth = this.maxWidth;
        float maxHeight = this.maxHeight;
        Bitmap.CompressFormat compressFormat = this.format;
        int quality = this.quality;
        String destinationDirectoryPath = this.directory;
        // The extension follows the format name, e.g. JPEG gives "jpeg", so the output is named
        // base-name.jpeg.
        String extension = compressFormat.name().toLowerCase();

        FileOutputStream fileOutputStream = null;

        // A relative path, resolved against the process's working directory; missing folders are
        // created.
        File file = new File(destinationDirectoryPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String filePath = file.getAbsolutePath()
                + File.separator
                + AppUtil.splitFileExtension(AppUtil.getDisplayName(context, imageUri))[0]
                + "."
                + extension;

        try {
            // A file of the same name is overwritten. If the output cannot be opened, null is
            // returned and nothing is written; the finally block then finds no stream to close.
            fileOutputStream = new FileOutputStream(filePath);
            Bitmap bitmap = AppUtil.loadScaledBitmap(context, imageUri, maxWidth, maxHeight);
            bitmap.compress(compressFormat, quality, fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Nothing was written, so there is no file to hand back
            return null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    // Ignore close exception
                }
            }
        }
        return new File(filePath);
    }
}
