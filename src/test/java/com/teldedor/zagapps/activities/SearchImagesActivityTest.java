/*
 * Drives SearchImagesActivity under Robolectric: stored web image records are found by the words
 * of their query, one is picked, and it is downloaded to a file handed back as the activity's
 * result. The failures are covered too: no match, and a download that fails. setUp signs a user in
 * and opens the screen before each test, store saves the records to find, and search types the
 * query and waits until results are laid out.
 */
package com.teldedor.zagapps.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.Pictures;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.model.parse.ParseWebImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SearchImagesActivityTest {

    private String word;
    private SearchImagesActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        Backend.freshProcess();
        Pictures.javaMemoryForImages();
        Backend.signUp("sam");
        // A unique word, so only the records this test stores can match.
        word = "kite" + Backend.unique();
        activity = Robolectric.buildActivity(SearchImagesActivity.class).setup().get();
        grid = activity.findViewById(R.id.recyclerView);
    }

    /**
     * Saves one record whose query text holds the words to match, with the same URL as both image
     * and thumbnail.
     */
    private void store(String query, String url) throws Exception {
        ParseWebImage image = new ParseWebImage();
        image.put("query", query);
        image.put("url", url);
        image.put("thumbnail", url);
        image.save();
    }

    private void search(String query, int found) {
        ((TextView) activity.findViewById(R.id.searchEdit)).setText(query);
        activity.findViewById(R.id.searchBtn).performClick();
        // Both the count and the hidden progress bar are required, so the search has fully
        // finished, including a search that finds nothing.
        Backend.waitFor(() -> grid.getAdapter().getItemCount() == found && activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        grid.measure(0, 0);
        // Measuring and laying out the grid at 1080 by 1920 makes its rows real child views, so
        // getChildAt returns them.
        grid.layout(0, 0, 1080, 1920);
    }

    /** A stored web image found by its words is picked, downloaded to a file and handed back. */
    @Test
    public void pickedImageIsDownloadedAndReturned() throws Exception {
        String url = Pictures.onBackend(60, 40);
        store("red " + word + " in the sky", url);
        store("red " + word + " on the beach", url);
        // Only the two records containing the word match; "a boat" is there to be left out.
        store("a boat", url);

        search(word, 2);
        grid.getChildAt(0).performClick();
        activity.findViewById(R.id.nextBtn).performClick();
        Backend.waitFor(() -> activity.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File file = new File(shadowOf(activity).getResultIntent().getData().getPath());
        // The returned file must hold exactly the bytes served at the record's URL.
        assertArrayEquals(new URL(url).openStream().readAllBytes(), Files.readAllBytes(file.toPath()));
    }

    /** No match and a failed download are told on the screen, and the search comes back. */
    @Test
    public void noMatchAndFailedDownloadAreTold() throws Exception {
        // Nothing is stored yet, so the search finds nothing.
        search(word, 0);
        assertEquals("No images found for query!", ShadowToast.getTextOfLatestToast());

        // A record whose URL the test expects to fail when downloaded.
        store(word, "http://127.0.0.1:1337/parse/files/zagapps/missing.jpg");
        search(word, 1);
        grid.getChildAt(0).performClick();
        activity.findViewById(R.id.nextBtn).performClick();
        Backend.waitFor(() -> "Something wrong! Check your internet connection!".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the search field shows again, the progress bar is hidden and the
        // screen stays open.
        assertTrue(activity.findViewById(R.id.searchEdit).isShown());
        assertFalse(activity.findViewById(R.id.progressBar).isShown());
        assertFalse(activity.isFinishing());
    }
}
