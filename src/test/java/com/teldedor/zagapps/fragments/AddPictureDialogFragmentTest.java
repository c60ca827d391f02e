/*
 * Checks the add-picture dialog opened from the question composer. Each source (camera, web
 * search, gallery) ends in a UCrop request, after which the composer shows its delete-picture
 * button. Storage permission is granted before the composer starts when a test is about the source
 * itself. The web-search test grants it mid-flow, because it checks the permission request. Before
 * each test, Backend.freshProcess runs. The Pictures helpers answer the camera, gallery and crop
 * requests the composer starts.
 */
package com.teldedor.zagapps.fragments;

import static com.teldedor.zagapps.Backend.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.Pictures;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.NewQuestionActivity;
import com.teldedor.zagapps.activities.SearchImagesActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AddPictureDialogFragmentTest {

    @Before
    public void setUp() {
        Backend.freshProcess();
    }

    /** The camera's photo is cropped in place with the caller's 3:2 and handed back to it. */
    @Test
    public void cameraPhotoIsCroppedForTheCaller() throws Exception {
        Backend.signUp("alice");
        // Granted before the composer opens, so the storage permission is already held when the
        // dialog's buttons are tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewQuestionActivity composer = Robolectric.buildActivity(NewQuestionActivity.class).setup().get();
        click(composer.findViewById(R.id.pictureContainer));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.takePicture));
        Pictures.takePhoto(composer);
        // The crop request is answered with a 900x600 result; the aspect it carries comes from the
        // caller, not from those sizes.
        Intent crop = Pictures.crop(composer, 900, 600);
        // Both aspect extras are floats with 0 as the fallback, so a missing extra fails the check
        // rather than passing as 3 or 2.
        assertEquals(3f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(2f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        // Input and output URIs are the same, so the camera file is overwritten by its cropped
        // version.
        assertEquals(crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI), crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI));
        // A shown delete button means the composer received the picture, and the closed dialog
        // means choosing a source dismissed it.
        assertTrue(composer.findViewById(R.id.deletePictureBtn).isShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * "Search web" asks for storage first and, once granted, opens the web image search (not the
     * camera); the downloaded picture is copied, then cropped and handed back.
     */
    @Test
    public void webSearchAfterStorageGrantIsCroppedForTheCaller() throws Exception {
        Backend.signUp("alice");
        NewQuestionActivity composer = Robolectric.buildActivity(NewQuestionActivity.class).setup().get();
        click(composer.findViewById(R.id.pictureContainer));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.searchWeb));
        // Without the permission, the tap only records a permission request; the search screen is
        // not started yet.
        ShadowActivity.PermissionsRequest ask = shadowOf(composer).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ask.requestedPermissions);
        // Robolectric queues the permission request as a started activity with the
        // request-permissions action; consuming it here makes the next queue read return the
        // search screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(composer).getNextStartedActivityForResult().intent.getAction());
        // The grant is made in the app's shadow first, then the callback is invoked by hand with
        // the same request code and a granted result, as the system would after the user allows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        composer.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult search = shadowOf(composer).getNextStartedActivityForResult();
        assertEquals(SearchImagesActivity.class.getName(), search.intent.getComponent().getClassName());
        // A 640x480 picture is written to the app's external pictures folder and returned as the
        // search screen's result URI.
        File downloaded = Pictures.write(new File(composer.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "web.jpg"), 640, 480);
        shadowOf(composer).receiveResult(search.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(downloaded)));
        Intent crop = Pictures.crop(composer, 600, 400);
        // The crop input path differs from the downloaded file's path, because the download is
        // copied before cropping.
        assertNotEquals(downloaded.getPath(), ((Uri) crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getPath());
        assertTrue(composer.findViewById(R.id.deletePictureBtn).isShown());
    }

    /**
     * A gallery answer with no file path behind it, from another app's provider or a downloads
     * document with a non-numeric id, is cropped as it is.
     */
    @Test
    public void pickWithoutFilePathIsCroppedAsItIs() throws Exception {
        Backend.signUp("alice");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The gallery is installed before the composer starts, like the downloads provider
        // registration that follows.
        Pictures.installGallery();
        // The downloads documents authority is registered as a documents provider, so the second
        // URI below is a document URI of a known provider.
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        NewQuestionActivity composer = Robolectric.buildActivity(NewQuestionActivity.class).setup().get();
        // Neither URI has a file path: one belongs to another app's provider, the other is a
        // downloads document whose id is not numeric. The dialog is reopened for each one.
        for (Uri picked : new Uri[]{Uri.parse("content://com.example.gallery/picture/1"),
                DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "msf:12")}) {
            click(composer.findViewById(R.id.pictureContainer));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.pickPicture));
            ShadowActivity.IntentForResult pick = shadowOf(composer).getNextStartedActivityForResult();
            shadowOf(composer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
            // No copy comes between the pick result and the crop request for these URIs, so the
            // crop input is the picked URI unchanged.
            Intent crop = shadowOf(composer).getNextStartedActivityForResult().intent;
            assertEquals(picked, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        }
    }
}
