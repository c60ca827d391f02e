/*
 * Tests EditProfileActivity. The name field starts from the full name Backend.signUp gives the
 * user, here "editor Tester". A picture is injected by delivering a crop result to the add-picture
 * dialog fragment, and saving then writes both the name and the picture before the screen
 * finishes. The second test walks the name rules and checks through a fresh fetch that nothing
 * reached the stored user.
 */
package com.teldedor.zagapps.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseUser;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    /**
     * Sets the name, taps save and drains the main looper, so validation errors show at once.
     */
    private static void save(EditProfileActivity edit, String name) {
        ((TextView) edit.findViewById(R.id.nameEdit)).setText(name);
        edit.findViewById(R.id.saveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new name and picture are saved to the user, and the screen closes. */
    @Test
    public void savesNameAndPicture() throws Exception {
        Backend.signUp("editor");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        assertEquals("editor Tester", ((TextView) edit.findViewById(R.id.nameEdit)).getText().toString());

        // The picture comes back from the crop screen as a file.
        edit.findViewById(R.id.profileImg).performClick();
        // Idling lets the click add the dialog fragment that is looked up by its tag below.
        shadowOf(Looper.getMainLooper()).idle();
        File picture = new File(edit.getCacheDir(), "me.jpg");
        // The bytes are arbitrary; the test only checks that a file ends up stored, not its
        // content.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Delivers what the crop screen returns, with UCrop's request code and the file's URI as
        // its output, straight to the fragment.
        edit.getSupportFragmentManager().findFragmentByTag("AddPictureDialogFragment").onActivityResult(UCrop.REQUEST_CROP,
                Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picture)));

        save(edit, "Edited Name");
        Backend.waitFor(edit::isFinishing);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        ExtendedParseUser user = (ExtendedParseUser) ParseUser.getCurrentUser().fetch();
        assertEquals("Edited Name", user.getFullName());
        // Checks only that some file is stored under "profileImg".
        assertNotNull(user.getParseFile("profileImg"));
    }

    /** An empty or short name is refused with its own message, and nothing is saved. */
    @Test
    public void nameMustBeSixCharacters() throws Exception {
        Backend.signUp("editor");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        TextView error = edit.findViewById(R.id.nameTil);

        // Spaces only give the "provided" message and not the length message, so the name is
        // trimmed before it is checked.
        save(edit, "  ");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Name must be provided", error.getText().toString());
        // Five characters, one short of the six required.
        save(edit, "Abcde");
        assertEquals("Name must be at least 6 characters!", error.getText().toString());
        assertFalse(edit.isFinishing());
        // Fetching from the backend shows that the full name was never saved.
        assertEquals("editor Tester", ((ExtendedParseUser) ParseUser.getCurrentUser().fetch()).getFullName());
    }
}
