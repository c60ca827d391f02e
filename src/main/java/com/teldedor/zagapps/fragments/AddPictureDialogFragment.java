/*
 * A dialog offering three image sources: gallery pick, camera capture and web search. The chosen
 * image is cropped with uCrop at a fixed aspect ratio, and the cropped URI is passed to a
 * listener. Each click handler first checks the storage write permission. Without it, the handler
 * sets a pending flag and requests the permission with code 3, and onRequestPermissionsResult
 * re-enters that handler once it is granted. Results arrive in onActivityResult. Codes 1 and 3
 * read the URI from the returned intent, code 2 uses the camera URI held in imageUri, and
 * UCrop.REQUEST_CROP hands the output to the listener and closes the dialog.
 */
package com.teldedor.zagapps.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crash.FirebaseCrash;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.SearchImagesActivity;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.util.UriUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Use the {@link AddPictureDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddPictureDialogFragment extends DialogFragment {

    @BindView(R.id.pickPicture) TextView pickExisting;
    @BindView(R.id.takePicture) TextView takePicture;
    @BindView(R.id.searchWeb) TextView searchWeb;

    /**
     * aspectX and aspectY are static, so every instance shares the values from the latest
     * newInstance call. They are not written to the saved state.
     */
    private static int aspectX;
    private static int aspectY;
    /**
     * Records which action was waiting on the storage permission so it can resume after the grant.
     * All flags are reset after every permission result.
     */
    private boolean pendingTakePicture = false;
    private boolean pendingGallery = false;
    private boolean pendingSearchWeb = false;
    /**
     * The listener is set only by showWithListener and is not saved. After the fragment is
     * recreated it is null, and the crop result at REQUEST_CROP is then ignored.
     */
    private ImageSelectionListener listener;
    /**
     * Camera output target. The camera result is read back from this URI rather than from the
     * returned intent. It is kept in the saved state, as the camera may outlive this process.
     */
    private Uri imageUri;

    public AddPictureDialogFragment() {
    }

    /**
     * Stores the crop ratio before creating the fragment. For example, newInstance(4, 3) makes
     * cropImage call withAspectRatio(4, 3).
     */
    public static AddPictureDialogFragment newInstance(int aX, int aY) {
        aspectX = aX;
        aspectY = aY;
        return new AddPictureDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This restores the camera target written in onSaveInstanceState, so case 2 of
        // onActivityResult still finds the photo after the fragment is recreated.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("image_uri");
        }
        // Use the Builder class for convenient dialog construction
        Activity activity = getActivity();
        // The layout is inflated with no parent because the AlertDialog supplies the container.
        // Binding happens before the dialog is built, so the fields and click handlers are wired
        // when it appears.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_fragment_add_picture, null);
        ButterKnife.bind(this, view);
        //log screen to crash reports
        FirebaseCrash.log("AddPictureDialogFragment");
        return new android.support.v7.app.AlertDialog.Builder(activity, R.style.DialogTheme)
                .setCancelable(true)
                .setView(view)
                .create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment runs onCreateDialog before onCreateView, so getDialog() already returns
        // the AlertDialog here.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        //make dialog background transparent
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("image_uri", imageUri);
    }

    /**
     * The listener is assigned after show(). It is read only in onActivityResult, which runs after
     * the user has picked and cropped an image.
     */
    public void showWithListener(FragmentManager fragmentManager, String TAG, ImageSelectionListener listener) {
        super.show(fragmentManager, TAG);
        this.listener = listener;
    }

    @OnClick(R.id.takePicture)
    public void takePictureOnClick() {

        if (hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // createImageUri inserts a MediaStore row, and the camera writes its photo to that
            // URI. Request code 2 sends the result to case 2.
            imageUri = createImageUri();
            AppUtils.startCameraCapture(this, imageUri, 2);
        } else {
            pendingTakePicture = true;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        }
    }

    @OnClick(R.id.searchWeb)
    public void searchWebOnClick() {
        if (hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(getContext(), SearchImagesActivity.class);
            // The search screen uses request code 1, the same as the gallery, so its result also
            // goes through the copy-then-crop path of case 1.
            startActivityForResult(intent, 1);
        } else {
            pendingSearchWeb = true;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        }
    }

    @OnClick(R.id.pickPicture)
    public void chooseFromGalleryOnClick() {
        if (hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Request code 1 makes onActivityResult read the picked URI from the intent and pass
            // it to cropImage with code 1.
            AppUtils.startImagePick(this, 1);
        } else {
            pendingGallery = true;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        }
    }

    @OnClick(R.id.cancelBtn)
    public void cancelOnClick() {
        // Allowing state loss lets the dialog close even if it is tapped after the host has saved
        // its state.
        dismissAllowingStateLoss();
    }

    /**
     * Internal methods
     */

    private File getPictureDirectory() {
        // This is the app's own external pictures directory, where case 1 places its copy before
        // cropping.
        return getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the only permission request this class makes. The three click handlers share
        // it and are told apart by the pending flags.
        switch (requestCode) {
            case 3: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, resume the pending action
                    if (pendingTakePicture) {
                        // Re-entering the click handler checks the permission again before acting.
                        // The camera wins if more than one flag is set.
                        takePictureOnClick();
                    } else if (pendingGallery) {
                        chooseFromGalleryOnClick();
                    } else if (pendingSearchWeb) {
                        searchWebOnClick();
                    }
                }
                break;
            }
        }
        //reset state to initial status
        pendingGallery = false;
        pendingTakePicture = false;
        pendingSearchWeb = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored and the dialog stays open, so the user can choose again.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // This is the content URI the gallery or the search screen returned in the
                    // result intent.
                    Uri selectedUri = data.getData();
                    cropImage(selectedUri, 1);
                    break;
                case 2:
                    //get Uri from picture; one with no file path is cropped as it is
                    String filePath = getPathFromUri(imageUri);
                    cropImage(filePath != null ? Uri.fromFile(new File(filePath)) : imageUri, 2);
                    break;
                case 3:
                    Uri selectedImage = data.getData();
                    cropImage(selectedImage, 3);
                    break;
                // This is the result of the crop started in cropImage. Without a listener the
                // dialog stays open and the output is dropped.
                case UCrop.REQUEST_CROP:
                    if (listener != null) {
                        // Because cropImage passes the same URI as source and destination, this
                        // output is the cropped file at the input's location.
                        final Uri loadedUri = UCrop.getOutput(data);
                        listener.onImageSelected(loadedUri);
                        dismissAllowingStateLoss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing for a null URI. The request code only decides whether the image is copied
     * first. Every path ends in the same crop call.
     */
    private void cropImage(Uri cropImageUri, int requestCode) {
        if (cropImageUri != null) {
            //get actual file from URI just in case user picked image using Picker
            File destinationFile = null;
            switch (requestCode) {
                case 1:
                    // Only code 1 is copied into the app's picture directory, named by the current
                    // time in milliseconds. The crop writes back to its input, so the picked
                    // original is left untouched. A picture with no file path is cropped as it is.
                    final String path = UriUtils.getPath(getActivity(), cropImageUri);
                    if (path != null) {
                        destinationFile = new File(getPictureDirectory(), Calendar.getInstance().getTimeInMillis() + ".jpg");
                        File file = new File(path);
                        copyFile(file, destinationFile);
                        cropImageUri = Uri.fromFile(destinationFile);
                    }
                    break;
                default:
                    break;
            }
            //create options configuration
            UCrop.Options options = new UCrop.Options();
            options.setShowCropGrid(true);
            options.setCropGridStrokeWidth(getResources().getDimensionPixelSize(R.dimen.two_dp));
            options.setCropGridColor(ContextCompat.getColor(getContext(), R.color.textPrimary));
            options.setToolbarColor(ContextCompat.getColor(getContext(), R.color.toolbarBackground));
            options.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.toolbarBackground));
            options.setActiveWidgetColor(ContextCompat.getColor(getContext(), R.color.textSecondary));
            options.setToolbarWidgetColor(ContextCompat.getColor(getContext(), R.color.textPrimary));
            options.setActiveWidgetColor(ContextCompat.getColor(getContext(), R.color.background));
            // The value is JPEG quality on the 0 to 100 scale, matching the JPEG format set next.
            options.setCompressionQuality(70);
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

            // Source and destination are the same URI, so the crop overwrites its input.
            // withMaxResultSize caps the result at 1024 by 768 pixels. Starting the crop with this
            // fragment sends its result back here as UCrop.REQUEST_CROP.
            UCrop.of(cropImageUri, cropImageUri)
                    .withAspectRatio(aspectX, aspectY)
                    .withOptions(options)
                    .withMaxResultSize(1024, 768)
                    .start(getContext(), this);
        }
    }

    /**
     * Inserts an empty image entry titled with the current time in yyyyMMdd_HHmmss form and
     * returns its URI, which becomes the camera's output target.
     */
    private Uri createImageUri() {
        ContentResolver resolver = getContext().getContentResolver();
        ContentValues values = new ContentValues();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        values.put(MediaStore.Images.Media.TITLE, timeStamp);
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Reads the DATA column, the file path, from the first row for the URI. It returns null only
     * when the query returns no cursor, and case 2 then crops the content URI itself.
     */
    private String getPathFromUri(Uri picUri) {
        String[] all_path = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContext().getContentResolver().query(picUri, all_path,
                null, null, null);
        if (cursor != null) {
            int column_index_data = cursor.getColumnIndexOrThrow(all_path[0]);
            cursor.moveToFirst();
            String selectedImagePath = cursor.getString(column_index_data);
            cursor.close();
            return selectedImagePath;
        } else {
            return null;
        }
    }

    /**
     * Both call sites pass WRITE_EXTERNAL_STORAGE.
     */
    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Copies the file in 1024-byte chunks until read returns -1. An IOException is printed and not
     * rethrown, so cropImage goes on to crop the destination whether or not the copy finished.
     */
    public void copyFile(File source, File dest) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Listeners
     */

    public interface ImageSelectionListener {
        /**
         * Receives the URI of the cropped JPEG that uCrop produced.
         */
        void onImageSelected(Uri uri);
    }
}
