/*
 * Exercises NewQuestionActivity against the backend reached through Backend. Each test opens the
 * composer from an intent (the main screen's tab, a chat, or none), fills it in and presses
 * create. It then runs the UploadQuestionService the composer started and reads the saved
 * ParseQuestion back to check its text, type, options, attachments, chat or location. Pictures go
 * through the Pictures helpers' gallery and crop steps before reaching the form. setUp gives every
 * test a fresh process state, and tearDown clears the static Places.currentPlace set by the
 * location test.
 */
package com.teldedor.zagapps.activities;

import static com.teldedor.zagapps.Backend.click;
import static com.teldedor.zagapps.activities.QuestionDetailsActivityTest.row;
import static com.teldedor.zagapps.activities.QuestionDetailsActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.Pictures;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.chat.Chats;
import com.teldedor.zagapps.chat.activities.MessagesActivity;
import com.teldedor.zagapps.customViews.HumCountableEditTextContainer;
import com.teldedor.zagapps.model.hum.Attachment;
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.services.UploadQuestionService;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewQuestionActivityTest {

    @Before
    public void setUp() {
        // Each test starts from Backend.freshProcess(). The location test calls it again partway
        // through to open the screens after a restart.
        Backend.freshProcess();
    }

    @After
    public void tearDown() {
        // currentPlace is static, so if it stayed set here it would show up in every later
        // composer.
        Places.currentPlace = null;
    }

    /**
     * setup() runs create, start and resume, so the form is laid out when it is returned. A null
     * intent opens a composer that belongs to no chat.
     */
    private static NewQuestionActivity compose(Intent intent) {
        return Robolectric.buildActivity(NewQuestionActivity.class, intent).setup().get();
    }

    /**
     * Fills the question, then the options in order. The form starts with two option fields
     * (formRules needs two add clicks to reach four), so a third or fourth option first gets a
     * field appended by the add button.
     */
    private static void write(NewQuestionActivity composer, String question, String... options) {
        ((TextView) composer.findViewById(R.id.questionEdit)).setText(question);
        LinearLayout fields = composer.findViewById(R.id.mainContainer);
        for (int i = 0; i < options.length; i++) {
            if (i >= fields.getChildCount()) click(composer.findViewById(R.id.addAnotherImgBtn));
            ((HumCountableEditTextContainer) fields.getChildAt(i)).editText.setText(options[i]);
        }
    }

    /** Create: the composer closes and the upload service saves the question; the saved one. */
    private static ParseQuestion create(NewQuestionActivity composer) throws Exception {
        // The composer does not save the question itself: it finishes and starts a service.
        // Robolectric only records started services, so the test builds and runs that service by
        // hand.
        click(composer.findViewById(R.id.createBtn));
        assertTrue(composer.isFinishing());
        Intent upload = shadowOf(composer).getNextStartedService();
        assertEquals(UploadQuestionService.class.getName(), upload.getComponent().getClassName());
        // startCommand(0, 1) delivers the upload intent with no flags and start id 1, as for a
        // first start.
        Robolectric.buildService(UploadQuestionService.class, upload).create().startCommand(0, 1);
        // Each test signs up a fresh user, so the first question by the current user is the one
        // just created. The save happens after startCommand returns, hence the wait on the count.
        ParseQuery<ParseQuestion> mine = ParseQuery.getQuery(ParseQuestion.class)
                .whereEqualTo("author", ExtendedParseUser.getCurrentUser());
        Backend.waitFor(() -> mine.count() > 0);
        return mine.getFirst();
    }

    private static byte[] stored(String name) throws Exception {
        // Reads a stored file back by the name the question recorded, from the local Parse
        // server's file endpoint. This lets the test compare the uploaded bytes with the cropped
        // file.
        return new URL("http://127.0.0.1:1337/parse/files/zagapps/" + name).openStream().readAllBytes();
    }

    /** The picture file the crop screen wrote. */
    private static File cropped(Intent crop) {
        // The crop intent carries the output URI the crop step wrote to; its path is the local
        // picture file.
        return new File(((Uri) crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)).getPath());
    }

    /** The picture dialog the form opened: the user taps one of its choices. */
    private static void choose(int choice) {
        // The latest dialog is the picture-source dialog opened by the click just before this
        // call.
        click(ShadowDialog.getLatestDialog().findViewById(choice));
    }

    /** From the new-question tab: text with a #topic, a @mention and three options; then on the feed screen and the profile. */
    @Test
    public void textQuestionFromTheTabIsInFeedAndProfile() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser alice = Backend.signUp("alice");
        // The main screen is built after the second sign-up, so it runs as that user, who becomes
        // the question's author.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        // Tag 2 is the new-question tab. Its click starts the composer, and that recorded intent
        // is then built into a real activity.
        main.getWindow().getDecorView().findViewWithTag(2).performClick();
        NewQuestionActivity composer = compose(shadowOf(main).getNextStartedActivity());

        String text = "Best #coffee for @" + bob.getUsername() + "?";
        write(composer, text, "Espresso", "Latte", "Mocha");
        // The counter shows how many of the 120 characters are left. For example, a 20-character
        // question shows 100.
        assertEquals(String.valueOf(120 - text.length()), ((TextView) composer.findViewById(R.id.countTxt)).getText().toString());
        ParseQuestion question = create(composer);

        assertEquals(text, question.getQuestion());
        assertEquals(ParseQuestion.TYPE_TEXT, question.getType());
        assertEquals(Arrays.asList("Espresso", "Latte", "Mocha"), values(question.getOptions()));
        // Tags and mentions are taken out of the question text and keep their # and @ signs.
        assertEquals(Arrays.asList("#coffee"), question.getTags());
        assertEquals(Arrays.asList("@" + bob.getUsername()), question.getMentions());
        // The feed was opened before the question existed and fills in later, so the test waits
        // for its one row.
        Backend.waitFor(() -> feed.getAdapter().getItemCount() == 1);
        assertEquals(text, text(row(feed, 0), R.id.questionTxt));
        // The getProfileFeed cloud function, asked for the author's profile with a limit of 5,
        // lists the new question first.
        assertEquals(question.getObjectId(), ((List<ParseQuestion>) Backend.cloud("getProfileFeed", "userId", alice.getObjectId(), "limit", 5)).get(0).getObjectId());
    }

    private static List<String> values(List<Option> options) {
        // Keeps the options' order, so the assertions compare plain value strings position by
        // position.
        String[] values = new String[options.size()];
        for (int i = 0; i < values.length; i++) values[i] = options.get(i).value;
        return Arrays.asList(values);
    }

    /** From a chat's "create question" button: the question is posted into that chat. */
    @Test
    public void questionFromAChatReachesTheChat() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        Backend.signUp("alice");
        // The chat is created with the other user first. Its id, passed as chat_id_key, opens that
        // chat's messages screen, whose button starts the composer.
        String chatId = Chats.newChat(bob);
        Intent room = new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class).putExtra("chat_id_key", chatId);
        Activity messages = Robolectric.buildActivity(MessagesActivity.class, room).setup().get();
        click(messages.findViewById(R.id.createQuestionBtn));
        NewQuestionActivity composer = compose(shadowOf(messages).getNextStartedActivity());

        write(composer, "Pizza tonight?", "Yes", "No");
        ParseQuestion question = create(composer);
        assertEquals(chatId, question.getChat().getObjectId());
        // Polls the chat's messages tree until the question's text shows up in it.
        Backend.waitFor(() -> Chats.tree("messages/" + chatId).contains("Pizza tonight?"));
    }

    /** A gallery picture, cropped 3:2, is uploaded as the text question's attachment. */
    @Test
    public void pictureAttachmentIsUploaded() throws Exception {
        Backend.signUp("alice");
        // The storage permission is granted before the picture flow so that flow does not stop at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Pictures.installGallery();
        NewQuestionActivity composer = compose(null);
        write(composer, "Nice view?", "Yes", "No");
        // Tapping the picture area opens the source dialog. Choosing the gallery, picking, and
        // cropping to 900 by 600 then hands the cropped picture back to the form.
        click(composer.findViewById(R.id.pictureContainer));
        choose(R.id.pickPicture);
        Pictures.pickFromGallery(composer);
        Intent crop = Pictures.crop(composer, 900, 600);
        // The attachment crop is asked for at 3:2, which 900 by 600 matches.
        assertEquals(3f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(2f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertTrue(composer.findViewById(R.id.deletePictureBtn).isShown());

        // The test expects type 1 for a picture attachment. The stored file's bytes must equal the
        // cropped file's bytes exactly.
        Attachment attachment = create(composer).getAttachments().get(0);
        assertEquals(1, attachment.type);
        assertArrayEquals(Files.readAllBytes(cropped(crop).toPath()), stored(attachment.url));
    }

    /** Picture options: two gallery pictures cropped 3:4, with captions, become the options. */
    @Test
    public void pictureOptionsFromTheGallery() throws Exception {
        Backend.signUp("alice");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Pictures.installGallery();
        NewQuestionActivity composer = compose(null);
        ((TextView) composer.findViewById(R.id.questionEdit)).setText("Which dress?");
        ((ViewPager) composer.findViewById(R.id.viewPager)).setCurrentItem(1);
        // These are the two picture option slots. Clicking a slot's add layout runs the same
        // dialog, gallery and crop chain as the attachment does.
        int[] slots = {R.id.optionOne, R.id.optionTwo};
        File[] cropped = new File[2];
        for (int i = 0; i < 2; i++) {
            click(composer.findViewById(slots[i]).findViewById(R.id.addOptionLayout));
            choose(R.id.pickPicture);
            Pictures.pickFromGallery(composer);
            // Widths of 300 and 301 make the two pictures differ, so the byte comparison below
            // fails if the options are swapped.
            Intent crop = Pictures.crop(composer, 300 + i, 400);
            // Picture options are cropped at 3:4, unlike the 3:2 of the attachment.
            assertEquals(3f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
            assertEquals(4f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
            cropped[i] = cropped(crop);
        }
        ((EditText) composer.findViewById(R.id.optionOneDescEdit)).setText("Red");
        ((EditText) composer.findViewById(R.id.optionTwoDescEdit)).setText("Blue");

        // Turning the pager to page 1 made this a picture question. The captions become the option
        // values, and each option's imgName names its stored picture.
        ParseQuestion question = create(composer);
        assertEquals(ParseQuestion.TYPE_PICTURE, question.getType());
        assertEquals(Arrays.asList("Red", "Blue"), values(question.getOptions()));
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(Files.readAllBytes(cropped[i].toPath()), stored(question.getOptions().get(i).imgName));
        }
    }

    /** A link pasted into the question shows its page's preview, which is attached. */
    @Test
    public void pastedLinkIsPreviewedAndAttached() throws Exception {
        Backend.signUp("alice");
        // The page is saved as a Parse file so the preview fetch reaches the local server. Its og
        // tags supply a title, a description and a relative image path.
        String html = "<html><head><title>Kites</title><meta property=\"og:title\" content=\"Kites &amp; wind\">"
                + "<meta property=\"og:description\" content=\"All about kites\"><meta property=\"og:image\" content=\"/kite.jpg\"></head></html>";
        ParseFile page = new ParseFile("kites.txt", html.getBytes("UTF-8"), "text/plain");
        page.save();
        String url = page.getUrl();
        NewQuestionActivity composer = compose(null);
        EditText questionEdit = composer.findViewById(R.id.questionEdit);
        ClipboardManager clipboard = (ClipboardManager) composer.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", url));
        // Pasting through the context-menu action does not keep the link in the question text; it
        // is taken as a link to preview.
        questionEdit.onTextContextMenuItem(android.R.id.paste);
        assertEquals("", questionEdit.getText().toString());
        Backend.waitFor(() -> composer.findViewById(R.id.urlTitleTxt).isShown());
        // The &amp; in og:title is decoded to a plain ampersand.
        assertEquals("Kites & wind", ((TextView) composer.findViewById(R.id.urlTitleTxt)).getText().toString());

        write(composer, "Fly one?", "Yes", "No");
        Attachment attachment = create(composer).getAttachments().get(0);
        // The test expects type 3 for a link attachment. The relative /kite.jpg is resolved
        // against the server's host and port, so the stored image is an absolute URL.
        assertEquals(3, attachment.type);
        assertEquals(url, attachment.url);
        assertEquals("All about kites", attachment.description);
        assertEquals("http://localhost:1337/kite.jpg", attachment.image);
    }

    /** A link whose preview can't be had also drops the picture it replaced: the picture section comes back empty. */
    @Test
    public void failedLinkPreviewLeavesNoPictureShown() throws Exception {
        Backend.signUp("alice");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Pictures.installGallery();
        NewQuestionActivity composer = compose(null);
        click(composer.findViewById(R.id.pictureContainer));
        choose(R.id.pickPicture);
        Pictures.pickFromGallery(composer);
        Pictures.crop(composer, 900, 600);
        assertTrue(composer.findViewById(R.id.deletePictureBtn).isShown());

        ClipboardManager clipboard = (ClipboardManager) composer.getSystemService(Context.CLIPBOARD_SERVICE);
        // The pasted link points at port 1 on this machine, where the preview fetch fails.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "http://localhost:1/closed"));
        ((EditText) composer.findViewById(R.id.questionEdit)).onTextContextMenuItem(android.R.id.paste);
        // After the failure the link card stays hidden and the picture section is back to its
        // empty state: only the add icon shows, and the earlier picture is gone.
        Backend.waitFor(() -> composer.findViewById(R.id.pictureContainer).isShown());
        assertFalse(composer.findViewById(R.id.urlContainer).isShown());
        assertFalse(composer.findViewById(R.id.deletePictureBtn).isShown());
        assertTrue(composer.findViewById(R.id.addPictureIcon).isShown());
    }

    /** Location: asked for with code 1000 (denied hides the card), the current place shows, clears, and the picker sets another. */
    @Test
    public void pickedPlaceIsTheQuestionsLocation() throws Exception {
        Backend.signUp("alice");
        // Sets the place the current-place lookup returns; tearDown clears it again.
        Places.currentPlace = new Place("Cafe Central", new LatLng(48.21, 16.37));
        NewQuestionActivity composer = compose(null);
        TextView address = composer.findViewById(R.id.locationAddressTxt);
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        click(composer.findViewById(R.id.addLocationBtn));
        // Adding a location requests permission with code 1000. The test answers for the system by
        // calling onRequestPermissionsResult itself.
        assertEquals(1000, shadowOf(composer).getLastRequestedPermission().requestCode);
        composer.onRequestPermissionsResult(1000, location, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(composer.findViewById(R.id.locationContainer).isShown());
        click(composer.findViewById(R.id.addLocationBtn));
        // The grant is also recorded on the application's shadow, so later permission checks pass,
        // before the result is delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        composer.onRequestPermissionsResult(1000, location, new int[]{PackageManager.PERMISSION_GRANTED});
        Backend.waitFor(() -> "Cafe Central".equals(address.getText().toString()));

        click(composer.findViewById(R.id.clearLocationBtn));
        assertFalse(composer.findViewById(R.id.locationContainer).isShown());
        click(composer.findViewById(R.id.addLocationBtn));
        Backend.waitFor(() -> "Cafe Central".equals(address.getText().toString()));
        // Tapping the address starts the place picker for result with code 1001. receiveResult
        // then plays back the picker's answer with name and coordinates.
        click(address);
        ShadowActivity.IntentForResult picker = shadowOf(composer).getNextStartedActivityForResult();
        assertEquals(1001, picker.requestCode);
        shadowOf(composer).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PlacePicker.EXTRA_NAME, "Opera").putExtra(PlacePicker.EXTRA_LATITUDE, 48.2)
                .putExtra(PlacePicker.EXTRA_LONGITUDE, 16.36));
        assertEquals("Opera", address.getText().toString());

        write(composer, "Tickets?", "Yes", "No");
        ParseQuestion question = create(composer);
        // The question stores the picked place's name and coordinates, not those of the current
        // place.
        assertEquals("Opera", question.getLocationName());
        assertEquals(48.2, question.getLocation().getLatitude(), 1e-6);

        // Left on, the location card comes back with the current place in the next composer, also
        // after a restart in which the main screen is opened first.
        NewQuestionActivity next = compose(null);
        Backend.waitFor(() -> "Cafe Central".equals(((TextView) next.findViewById(R.id.locationAddressTxt)).getText().toString()));
        Backend.freshProcess();
        Robolectric.buildActivity(MainActivity.class).setup();
        NewQuestionActivity restarted = compose(null);
        Backend.waitFor(() -> "Cafe Central".equals(((TextView) restarted.findViewById(R.id.locationAddressTxt)).getText().toString()));
    }

    /** The rules: a question is needed, two options at least, four at most, 35 and 120 characters. */
    @Test
    public void formRules() throws Exception {
        Backend.signUp("alice");
        NewQuestionActivity composer = compose(null);
        // An empty question is refused first, with options already present.
        write(composer, "", "Yes", "No");
        click(composer.findViewById(R.id.createBtn));
        assertEquals("Write your question first", ShadowToast.getTextOfLatestToast());

        // One filled option and one empty one break the two-option rule: no service starts and the
        // composer stays open.
        write(composer, "Tea?", "Yes", "");
        click(composer.findViewById(R.id.createBtn));
        assertEquals("Provide at least two options", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(composer).getNextStartedService());
        assertFalse(composer.isFinishing());

        LinearLayout fields = composer.findViewById(R.id.mainContainer);
        // Two add clicks take the two starting fields to four, the most allowed, and the add
        // button hides.
        click(composer.findViewById(R.id.addAnotherImgBtn));
        click(composer.findViewById(R.id.addAnotherImgBtn));
        assertEquals(4, fields.getChildCount());
        assertFalse(composer.findViewById(R.id.addAnotherImgBtn).isShown());
        EditText option = ((HumCountableEditTextContainer) fields.getChildAt(3)).editText;
        // Typed text is cut at each field's cap: 40 characters in an option keep 35, and 130 in
        // the question keep 120, which leaves the counter at 0.
        option.setText("x".repeat(40));
        assertEquals(35, option.length());
        EditText question = composer.findViewById(R.id.questionEdit);
        question.setText("q".repeat(130));
        assertEquals(120, question.length());
        assertEquals("0", ((TextView) composer.findViewById(R.id.countTxt)).getText().toString());

        ((ViewPager) composer.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 is the picture form; with no pictures chosen, create is refused.
        click(composer.findViewById(R.id.createBtn));
        assertEquals("Provide at least two pictures!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(composer).getNextStartedService());
    }
}
