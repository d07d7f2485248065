/*
 * Jetty servlet that serves audio files from MediaStore. PathIdParser turns the request path into
 * a media id, which is looked up under the external audio content URI. The stored file path is
 * read from the DATA column, and an existing file is wrapped as a Resource for DefaultServlet. A
 * non-numeric id, a missing row or any other exception is printed and yields null, and so does a
 * path to a file that no longer exists.
 */
package com.galvivo.cast.dms;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.util.resource.Resource;

import u3.PathIdParser;

import app.helper.AppContext;

public class AudioResourceServlet extends DefaultServlet {


    @Override
    public Resource getResource(String pathInContext) {
        Log.i(AudioResourceServlet.class.getSimpleName(), "Path:" + pathInContext);
        Resource resource = null;
        Cursor cursor = null;
        try {
            String id = PathIdParser.parseId(pathInContext);
            Log.i(AudioResourceServlet.class.getSimpleName(), "Id:" + id);

            // Long.parseLong throws for a non-numeric id. The catch turns that into a null
            // resource.
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
            ContentResolver cr = AppContext.context.getContentResolver();
            String[] proj = null;
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = null;
            cursor = cr.query(uri, proj, selection, selectionArgs, sortOrder);
            cursor.moveToFirst();
            int ci = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

            String url = cursor.getString(ci);
            File file = new File(url);
            if (file.exists()) {
                resource = Resource.newResource(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, even when the query or the column lookup throws.
            if (cursor != null) cursor.close();
        }
        return resource;
    }
}
