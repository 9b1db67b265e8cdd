/*
 * Copies content behind a Uri into the app's external files directory and reports where it landed.
 * getFilePathFromURI takes the name from the Uri's last path segment, builds the destination file
 * and calls copyFile, which opens the Uri through the ContentResolver and streams it with
 * copyStream.
 */
package com.qk.plugin.customservice.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /**
     * Returns whether the copy worked; a null input stream gives false. Errors are printed, not
     * thrown, and the input stream is closed.
     */
    public static boolean copyFile(Context context,Uri origUri,File dstFile){
        InputStream is = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            is = contentResolver.openInputStream(origUri);
            if (is == null)
                return false;
            // An existing file with this name is truncated and overwritten.
            FileOutputStream fos = new FileOutputStream(dstFile);

            copyStream(is, fos);

            is.close();
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return false;
    }

    /**
     * Copies through 2048-byte buffers until end of stream and returns the number of bytes copied;
     * both streams are closed in the finally block whether or not the copy succeeds.
     */
    public static int copyStream(InputStream input, OutputStream output)
            throws Exception, IOException {
        final int BUFFER_SIZE = 2048;
        byte[] buf = new byte[BUFFER_SIZE];
        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buf, 0, BUFFER_SIZE)) != -1) {
                out.write(buf, 0, n);
                count += n;
            }
            // Flushing before the close makes a write error surface as an exception.
            out.flush();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
            }
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return count;
    }

    /**
     * Takes the text after the last '/' of the Uri path, so "/docs/report.pdf" gives "report.pdf";
     * a path ending in '/' gives "", which getFilePathFromURI treats like no name.
     */
    public static String getFileName(Uri uri) {

        if(uri == null) {
            return null;
        }
        String uriPath = uri.getPath();
        int index = uriPath.lastIndexOf('/');
        return index != -1 ? uriPath.substring(index + 1) : null;
    }

    public static String getFilePathFromURI(Context context, Uri uri) {
        File topFiledir = context.getExternalFilesDir(null);
        String fileName = getFileName(uri);
        if(!TextUtils.isEmpty(fileName)){
            // Replaces any same-named file in the app's external files directory. A failed copy
            // gives null.
            File dstfile = new File(topFiledir + File.separator + fileName);
            return copyFile(context,uri,dstfile) ? dstfile.getAbsolutePath() : null;
        }
        return null;
    }
}
