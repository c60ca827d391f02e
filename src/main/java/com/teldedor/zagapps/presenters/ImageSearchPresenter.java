/*
 * Searches web images through a Parse cloud function and downloads a chosen one into the app's
 * pictures directory, then hands the view a file Uri for it. A search puts the query into a map,
 * sends it to the cloud function, and then shows the image list or a message. A download needs
 * setImageUrl to be called first. It fetches the still-encoded bytes through Fresco, copies them
 * to a file named from the current time, and reports success or failure on the main thread through
 * mainHandler. The view's loading flag frames a search, and its downloading flag frames a
 * download.
 */
package com.teldedor.zagapps.presenters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.teldedor.zagapps.model.parse.ParseWebImage;
import com.teldedor.zagapps.view.ImagePickerView;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ImageSearchPresenter extends MvpBasePresenter<ImagePickerView> {

    private String imageUrl;
    private File picturesDir;
    private Context context;
    /**
     * Bound to the main looper when the presenter is built, so the pipeline callbacks can post
     * view updates from whatever thread delivers them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageSearchPresenter(Activity activity) {
        context = activity;
        // This is the app-specific external pictures directory. Every downloaded file is written
        // here.
        picturesDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * The loading flag is set before the request and cleared in the callback, but each step
     * happens only if a view is attached at that moment.
     */
    public void searchImages(String query) {
        if (getView() != null) {
            getView().setLoading(true);
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("query", query);

        ParseCloud.callFunctionInBackground("searchImages", data, new FunctionCallback<List<ParseWebImage>>() {
            @Override
            public void done(List<ParseWebImage> parseWebImages, ParseException e) {
                if (getView() != null) {
                    if (e == null) {
                        // When e is null the list is read without a null check. An empty list
                        // becomes a message instead of an empty result.
                        if (parseWebImages.size() > 0) {
                            getView().showWebImages(parseWebImages);
                        } else {
                            getView().showMessage("No images found for query!");
                        }
                    } else {
                        getView().showMessage(e.getMessage());
                    }
                }
                // This check is separate from the one above, so setLoading(false) runs after the
                // success path and the error path alike.
                if (getView() != null) {
                    getView().setLoading(false);
                }
            }
        });

    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private String getImageUrl() {
        return imageUrl;
    }

    /**
     * The URL comes from setImageUrl, so it must be set first. The view shows the download until
     * either outcome.
     */
    public void downloadImage() {
        if (getView() != null) {
            getView().setDownloading(true);
        }

        // FULL_FETCH lets the pipeline go to the network instead of answering only from caches.
        // Progressive rendering is off, so only whole images are delivered.
        final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(getImageUrl()))
                .setImageDecodeOptions(ImageDecodeOptions.newBuilder().build())
                .setAutoRotateEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
                .build();

        // fetchEncodedImage yields the undecoded bytes, so the file keeps the source's encoding
        // whatever its ".jpg" name says.
        DataSource<CloseableReference<PooledByteBuffer>> encodedDataSource =
        Fresco.getImagePipeline().fetchEncodedImage(imageRequest, context);

        encodedDataSource.subscribe(
                new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                    @Override
                    protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        // Intermediate results are skipped, so only the final, complete result is
                        // written to disk.
                        if (!dataSource.isFinished()) {
                            return;
                        }
                        CloseableReference<PooledByteBuffer> ref = dataSource.getResult();
                        if (ref != null) {
                            InputStream is = new PooledByteBufferInputStream(ref.get());
                            try {
                                // The name is the current time in milliseconds. For example, a
                                // time of 1234567 ms gives "1234567.jpg".
                                File file = new File(picturesDir, Calendar.getInstance().getTimeInMillis()+".jpg");
                                OutputStream os = new FileOutputStream(file);

                                final byte[] buf = new byte[1024];

                                int c = 0;
                                // Bytes are copied in chunks of up to 1024. read returns -1 at the
                                // end of the stream, which stops the loop.
                                while ((c = is.read(buf)) > 0) {
                                    os.write(buf, 0, c);
                                }
                                os.close();
                                is.close();

                                // Reached only after both streams are closed, so the file is
                                // complete before the view is told about it.
                                saveImage(file);

                            } catch (Exception e) {
                                // Any exception while creating or writing the file falls back to
                                // the same generic error as a failed fetch.
                                e.printStackTrace();
                                showDownloadError();
                            } finally {
                                // getResult hands out a reference of its own, which goes back to
                                // the pool here.
                                CloseableReference.closeSafely(ref);
                            }
                        } else {
                            showDownloadError();
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        showDownloadError();
                    }
                },
                CallerThreadExecutor.getInstance());
    }

    /**
     * The pipeline calls back on its own thread, so the view is reached on the main thread.
     */
    private void saveImage(final File file) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The view may detach between posting and running, so it is checked inside run
                // instead of before posting.
                if(getView()!=null) {
                    getView().showImage(Uri.fromFile(file));
                    getView().setDownloading(false);
                }
            }
        });
    }

    /**
     * Shared by the null-result, exception and fetch-failure paths. It shows one fixed message and
     * clears the downloading flag on the main thread.
     */
    private void showDownloadError() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().showMessage("Something wrong! Check your internet connection!");
                    getView().setDownloading(false);
                }
            }
        });
    }
}
