/*
 * Turns a contact photo URI into a small bitmap and into a Base64 text block.
 * loadContactPhotoThumbnail tries three decodings in turn and stops at the first that yields a
 * bitmap: a sampled decode of the resource stream, a full decode of a freshly opened stream, and a
 * sampled decode through a file descriptor. loadContactPhotoThumbnailStream builds on it with a
 * target size of 45, compressing the bitmap to JPEG and folding the encoded text into fixed-width
 * lines.
 */
package com.vw.mirrorlink.office.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.vw.mirrorlink.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

public class ContactUtil {

    private static final LogHelper LOG = new LogHelper(ContactUtil.class);

    public static String loadContactPhotoThumbnailStream(String pPhotoUri, Context context) {

        Bitmap b = loadContactPhotoThumbnail(pPhotoUri, 45, context);

        if (b == null) {
            return null;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Compresses to JPEG at quality 90. Base64 with default flags inserts line breaks, which
        // are stripped below before the text is refolded.
        b.compress(Bitmap.CompressFormat.JPEG, 90, stream);

        byte[] byteArray = stream.toByteArray();
        String photo = Base64.encodeToString(byteArray, Base64.DEFAULT);

        if (photo != null) {
            photo = photo.replaceAll("\\r|\\n", "");
            int length = photo.length();
            // Text of 47 characters or fewer is returned as one unbroken line with no trailing
            // newline. Longer text gets a first line of 47 characters, then lines of one leading
            // space plus up to 73 characters, followed by one extra newline. For example, 200
            // characters split into 47, 73, 73 and 7.
            if (length > 47) {
                StringBuilder sb = new StringBuilder();
                sb.append(photo.substring(0, 47));
                sb.append("\n");

                int start = 47;

                while (start < length) {
                    // min keeps the last slice inside the string. Because start ends exactly at
                    // length, the loop stops without producing an empty line.
                    int frameLength = Math.min(73, length - start);
                    sb.append(" ");
                    sb.append(photo.substring(start, start + frameLength));
                    sb.append("\n");
                    start += frameLength;
                }

                sb.append("\n");
                photo = sb.toString();
            }
        }

        return photo;
    }

    /**
     * Loads a contacts photo thumbnail.
     *
     * @param photoData
     *            Uri pointing to the contact's image.
     * @param thumbnailSize
     *            Target width/ height of the thumbnail.
     */
    public static Bitmap loadContactPhotoThumbnail(String photoData, int thumbnailSize, Context context) {
        try {
            // Any exception in the three attempts, such as a failure to open the stream, reaches
            // the outer catch, which logs it and returns null.
            Uri validPhotoUri = Uri.parse(photoData);
            ContentResolver cr = context.getContentResolver();
            Bitmap image = ImageLoader.decodeSampledBitmapFromStream(cr, validPhotoUri, thumbnailSize, thumbnailSize);

            // A null sampled result triggers a second attempt that decodes the whole stream at
            // full size. That stream is closed in the finally block even when decoding fails.
            if (image == null) {
                LOG.v("resampling didn't work, trying source image");
                InputStream contactImageDataStream = cr.openInputStream(validPhotoUri);
                try {
                    image = BitmapFactory.decodeStream(contactImageDataStream);
                } finally {
                    if (contactImageDataStream != null) {
                        try {
                            contactImageDataStream.close();
                        } catch (IOException e) {
                            // Ignored
                        }
                    }
                }
            } else {
                LOG.v("got thumbnail from stream");
                return image;
            }

            if (image != null) {
                LOG.v("got thumbnail from stream");
                return image;
            }

            LOG.e("Decoding the stream failed -- trying file descriptor");
            // Third attempt. The descriptor is closed in the finally block, including after the
            // early return of a decoded image.
            AssetFileDescriptor fd = cr.openAssetFileDescriptor(validPhotoUri, "r");
            try {
                FileDescriptor thumbFileDescriptor = fd.getFileDescriptor();
                if (thumbFileDescriptor != null) {
                    image = ImageLoader.decodeSampledBitmapFromDescriptor(
                            thumbFileDescriptor, thumbnailSize, thumbnailSize);

                    LOG.v(
                            "thumbnail URI: ", validPhotoUri,
                            ", file descriptor: ", thumbFileDescriptor,
                            ", image: ", image);

                    if (image != null) {
                        LOG.v("got thumbnail from file descriptor");
                        return image;
                    }
                }
                LOG.v("Nope, file descriptor didn't work either, nothing we can do.");
            } finally {
                try {
                    fd.close();
                } catch (IOException e) {
                    // Ignored
                }
            }
        } catch (Exception e) {
            LOG.e("Caught exception: ", e);
        }
        return null;
    }
}
