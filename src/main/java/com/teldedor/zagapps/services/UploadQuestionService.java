/*
 * Runs on IntentService's worker thread, handling queued intents one at a time, so the blocking
 * upload and save calls here stay off the main thread. Each intent takes one cached question,
 * rewrites its picture fields, saves it, and only then hands an event to the main thread.
 */
package com.teldedor.zagapps.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.teldedor.zagapps.model.hum.Attachment;
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.util.QuestionCache;
import com.teldedor.zagapps.wrappers.QuestionWrapper;
import com.parse.ParseException;
import com.parse.ParseFile;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

/**
 * Saves a question built by NewQuestionPresenter, off the screen that built it. The Long extra
 * "question_key" names the question in QuestionCache. Pictures still on the device (option
 * imgName, attachment url) are uploaded as Parse files and replaced by the stored file names; then
 * the question is saved (the backend puts a question saved with a chat into that chat) and posted
 * as a QuestionWrapper so the lists load it.
 */
public class UploadQuestionService extends IntentService {

    public UploadQuestionService() {
        // The name labels the worker thread.
        super("UploadQuestionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra reads as 0. If the cache holds nothing under the key, the intent is
        // dropped without any event.
        long questionKey = intent.getLongExtra("question_key", 0);
        ParseQuestion question = QuestionCache.get(questionKey);
        if (question == null) {
            return;
        }
        try {
            List<Option> options = question.getOptions();
            if (options != null) {
                for (Option option : options) {
                    // Each option is changed in place. A local file path becomes the uploaded
                    // file's stored name, and other values stay as they are.
                    option.imgName = upload(option.imgName);
                }
                // Setting the list back puts the rewritten options into the question before it is
                // saved.
                question.setOptions(options);
            }
            List<Attachment> attachments = question.getAttachments();
            if (attachments != null) {
                for (Attachment attachment : attachments) {
                    attachment.url = upload(attachment.url);
                }
                question.setAttachments(attachments);
            }
            // A blocking save. If it throws, the cache removal below is skipped.
            question.save();
            // The cache entry is dropped only after a successful save, so after a failure the
            // question is still in the cache under its key.
            QuestionCache.remove(questionKey);
        } catch (ParseException e) {
            Log.e("UploadQuestionService", "failed to save question: " + e.getMessage());
            // A failure posts no event.
            return;
        }
        // Only the objectId is carried, so receivers have to load everything else themselves.
        final Question saved = new Question();
        saved.setObjectId(question.getObjectId());
        // Subscribers are screens, so the event goes out on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new QuestionWrapper(saved));
            }
        });
    }

    /**
     * A path to a file on the device is uploaded and its stored name returned; anything else (a
     * stored name, a web url, null) comes back unchanged.
     */
    private String upload(String path) throws ParseException {
        // isFile is false for a path that does not exist or is a directory, so such values are
        // returned unchanged.
        if (path == null || !new File(path).isFile()) {
            return path;
        }
        // Every upload is labelled image/jpeg, whatever the file holds.
        ParseFile file = new ParseFile(new File(path), "image/jpeg");
        file.save();
        // After save, getName gives the name the server stored, and that name replaces the local
        // path.
        return file.getName();
    }
}
