/*
 * Renders the header above a feed question. It shows the author avatar and name, the time since
 * posting, the location, and the question text with hashtag and mention links. It also shows a
 * rival for rate questions, a "shared from" line and a more menu. bindQuestion fills each view
 * from one Question and stores it with the listener. The click handlers and popup menu later use
 * both to open profiles or the share list, or to report, delete, unvote or share. Views are bound
 * in onFinishInflate, so binding must come after the header has been inflated from a layout.
 */
package com.teldedor.zagapps.customViews;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.util.TimeAgo;
import com.teldedor.zagapps.views.ProfileView;

import java.util.List;

public class FeedHeader extends RelativeLayout {

    @BindView(R.id.authorImg) SimpleDraweeView authorImg;
    @BindView(R.id.timeTxt) AppCompatTextView timeTxt;
    @BindView(R.id.authorNameTxt) HumTextView authorNameTxt;
    @BindView(R.id.locationNameTxt) AppCompatTextView locationNameTxt;
    @BindView(R.id.questionTxt) AppCompatTextView questionTxt;
    @BindView(R.id.sharedFromText) HumTextView sharedFromText;
    @BindView(R.id.vsTxt) HumTextView vsTxt;
    @BindView(R.id.opponentNameTxt) HumTextView opponentNameTxt;
    @BindView(R.id.moreIcon) AppCompatImageView moreIcon;

    private Question question;
    private User author;
    /**
     * Target for all header actions; each handler skips the call while it is null.
     */
    private ProfileView headerListener;

    public FeedHeader(Context context) {
        super(context);
        init();
    }

    public FeedHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.item_feed_header, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * Expects a non-null author, and a non-null rival for rate questions. A current Parse user
     * must be set whenever the question has sharers.
     */
    public void bindQuestion(Question question, ProfileView headerListener){
        this.question = question;
        this.author = question.getAuthor();
        this.headerListener = headerListener;

        moreIcon.setOnClickListener(moreClickListener);

        AppUtils.loadImage(authorImg, author.getImgName(), R.dimen.person_img);
        authorNameTxt.setText(author.getUsername());
        authorNameTxt.setVerified(author.isVerified());
        questionTxt.setText(question.getQuestion());

        setupSharedTxt(question.getSharedFromUsers());


        // A missing creation date shows blank text instead of a relative time.
        if (question.getCreatedAt()!=null){
            timeTxt.setText(new TimeAgo(question.getCreatedAt()).toString());
        } else {
            timeTxt.setText("");
        }

        // The location gets a bullet separator, so "Paris" becomes " • Paris"; a null or empty
        // location gives blank text.
        if(!TextUtils.isEmpty(question.getLocationName())){
            locationNameTxt.setText(" • " +question.getLocationName());
        }else{
            locationNameTxt.setText("");
        }

        // The User is stored as each view's tag, so one listener can open whichever profile was
        // tapped; the rival's name view below uses the same scheme.
        authorImg.setOnClickListener(authorClickListener);
        authorImg.setTag(author);
        authorNameTxt.setTag(author);
        authorNameTxt.setOnClickListener(authorClickListener);


        // Type 3 questions have a rival shown next to the author
        if(question.type!= Question.TYPE_RATE){
            // Hidden explicitly, so a reused header does not keep the rival from an earlier
            // question.
            vsTxt.setVisibility(GONE);
            opponentNameTxt.setVisibility(GONE);
        }else{
            vsTxt.setVisibility(VISIBLE);
            opponentNameTxt.setVisibility(VISIBLE);
            opponentNameTxt.setText(question.getRival().getUsername());
            opponentNameTxt.setVerified(question.getRival().isVerified());
            opponentNameTxt.setTag(question.getRival());
            opponentNameTxt.setOnClickListener(authorClickListener);
        }

        // Runs after the question text is set, so links are found in the current text.
        Linkify.addLinks(questionTxt, AppUtils.hashtagPattern, "pollfeed://pollsite.example/tag/", null, AppUtils.linkTransformFilter);
        Linkify.addLinks(questionTxt, AppUtils.mentionPattern, "pollfeed://pollsite.example/user/", null, AppUtils.linkTransformFilter);
    }

    /**
     * Builds the "shared from" line from the sharers list, comparing only the first entry with the
     * current user. One sharer gives "you" or that name, and two give the pair. With more, it
     * names the first two and counts the rest from the question's share total, not from the list
     * size. For example, 4 listed sharers and a total of 5 give "Shared from a, b and 3 more".
     */
    private void setupSharedTxt(List<User> sharedUsers){

        if(sharedUsers!=null && sharedUsers.size()>0){
            sharedFromText.setVisibility(VISIBLE);
            sharedFromText.setOnClickListener(sharedClickListener);

            // Needs a logged-in current user and object ids on the sharers.
            boolean firstUserIsMe = sharedUsers.get(0).getObjectId().equals(ExtendedParseUser.getCurrentUser().getObjectId());

            if(sharedUsers.size()==1){
                if(firstUserIsMe){
                    sharedFromText.setText(getContext().getString(R.string.feed_header_shared_by_user));
                }else{
                    sharedFromText.setText(getContext().getString(R.string.feed_header_shared_from, sharedUsers.get(0).getUsername()));
                }
            }else if(sharedUsers.size()==2){
                if(firstUserIsMe){
                    sharedFromText.setText(getContext().getString(R.string.feed_header_shared_from_you_and, sharedUsers.get(1).getUsername()));
                }else{
                    sharedFromText.setText("Shared from "+sharedUsers.get(0).getUsername()+" and "+sharedUsers.get(1).getUsername());
                }
            }else{
                if(firstUserIsMe){
                    sharedFromText.setText("Shared from you, "+sharedUsers.get(1).getUsername()+" and "+(question.getSharesCount()-2)+" more");
                }else{
                    sharedFromText.setText("Shared from "+sharedUsers.get(0).getUsername()+", "+sharedUsers.get(1).getUsername()+" and "+(question.getSharesCount()-2)+" more");
                }
            }

        }else{
            sharedFromText.setVisibility(GONE);
        }
    }

    /**
     * Builds the menu each time it opens. The report and delete-question items exclude each other,
     * depending on the author's isAuthenticated flag. "Delete vote" appears only for voted
     * questions, and "Share" always appears.
     */
    private void showMoreMenu(View v){
        final PopupMenu popup = new PopupMenu(v.getContext(), v, Gravity.FILL_HORIZONTAL);
        if(!question.getAuthor().isAuthenticated()){
            popup.getMenu().add("Inappropriate content");
        }
        if(question.getAuthor().isAuthenticated()){
            popup.getMenu().add("Delete question");
        }
        if(question.isVoted()){
            popup.getMenu().add("Delete vote");
        }
        popup.getMenu().add("Share");

        // Items are matched by title text, so each title added above must equal its case label.
        // The handler returns true only when a listener exists and a title matched.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(headerListener !=null) {
                    switch (item.getTitle().toString()){
                        case "Inappropriate content":
                            headerListener.reportQuestion(question.getObjectId());
                            break;
                        case "Delete question":
                            headerListener.deleteQuestion(question.getObjectId());
                            break;
                        case "Delete vote":
                            headerListener.deleteVote(question);
                            break;
                        case "Share":
                            headerListener.shareLink(question.getObjectId());
                            break;
                        default:
                            return false;
                    }

                    return true;
                }
                return false;
            }
        });
        popup.show();
    }

    private OnClickListener authorClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(headerListener !=null){
                // Reads the User stored as the tag in bindQuestion, whether that is the author or
                // the rival.
                User author = (User)v.getTag();
                headerListener.openProfile(author);
            }
        }
    };

    private OnClickListener sharedClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(headerListener !=null){
                headerListener.openShares(question.getObjectId());
            }
        }
    };

    private OnClickListener moreClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showMoreMenu(v);
        }
    };

}
