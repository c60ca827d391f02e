/*
 * Plays the device's picture apps for activity tests. Each answer reads the request the host
 * activity last started for a result, writes a real black JPEG where that request or the media
 * store says, and then delivers RESULT_OK back to the host through its Robolectric shadow. Every
 * writer, and onBackend, which uploads the bytes instead, gets its bytes from jpeg. Requests are
 * consumed in the order the host started them, so a test must answer them in that order.
 * installGallery must run before the app looks for a pick handler.
 */
package com.teldedor.zagapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Test helper: what a device's picture apps do around the app (a gallery app, the camera, the crop
 * screen whose native code can't run here), with real JPEG files, and the image pipeline's memory.
 */
public final class Pictures {

    private Pictures() {
    }

    /** The bytes of a real JPEG picture of the given size. */
    public static byte[] jpeg(int width, int height) {
        // A fresh BufferedImage has all pixels zero, so the picture is solid black. Width and
        // height must be positive, or the constructor throws. An IOException becomes an
        // AssertionError, so the failing test stops here and callers need no throws clause.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    /** Writes a real JPEG picture of the given size to the file. */
    public static File write(File file, int width, int height) {
        // The file needs a parent path, since getParentFile is dereferenced, and missing
        // directories are created first. The file is returned so callers can write it and use it
        // in one expression.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(width, height));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** A JPEG picture stored on the backend; its address there. */
    public static String onBackend(int width, int height) throws ParseException {
        ParseFile file = new ParseFile("picture.jpg", jpeg(width, height), "image/jpeg");
        // save() blocks until the upload is done, and getUrl is read only after it, so the
        // returned address is the stored one.
        file.save();
        return file.getUrl();
    }

    /**
     * The image pipeline's memory in Java buffers: a phone gives Fresco native memory, which
     * Robolectric (whose native methods do nothing) can't, so fetched images would never arrive.
     */
    public static void javaMemoryForImages() {
        // shutDown comes first so that initialize takes this configuration rather than keeping an
        // earlier pipeline.
        Fresco.shutDown();
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig
                .newBuilder(RuntimeEnvironment.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }

    /** A gallery app on the device, which answers picks of images. */
    public static void installGallery() {
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
    }

    /** The gallery app's answer to the pending pick: a new picture in the device's media store. */
    public static void pickFromGallery(Activity host) {
        // Takes the next request the host started for a result. The host must have started one,
        // and it must be a pick.
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.Images.Media.DISPLAY_NAME, "gallery.jpg");
        picture.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The insert gives a new row, and the private write fills that row's _data path with an
        // 800 by 600 picture before the result is delivered. The app therefore reads a real
        // picture from the row it gets back.
        Uri row = host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        write(host, row, 800, 600);
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(row));
    }

    /** The camera app's answer to the pending capture: the photo written to the output it was given. */
    public static void takePhoto(Activity host) {
        ShadowActivity.IntentForResult capture = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The output URI must be one whose query answers the _data column, such as a media store
        // row, since the private write looks the file up that way. The result carries no data
        // intent, as the photo is read from that output.
        write(host, (Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 1200, 900);
        shadowOf(host).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    /** Writes the picture of a media store row to its file (the row's _data column). */
    private static void write(Activity host, Uri row, int width, int height) {
        // Takes the first column of the first row, so the row must exist. The cursor is closed by
        // try-with-resources.
        try (Cursor media = host.getContentResolver().query(row, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            media.moveToFirst();
            write(new File(media.getString(0)), width, height);
        }
    }

    /**
     * The crop screen's answer to the pending crop: the cropped picture written to the output it
     * was asked for. Returns the crop request (its aspect ratio is the caller's).
     */
    public static Intent crop(Activity host, int width, int height) {
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // getPath is used as a file path, so the output must be a file URI. The same URI is sent
        // back under EXTRA_OUTPUT_URI as the crop result.
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        write(new File(output.getPath()), width, height);
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        return crop.intent;
    }
}
