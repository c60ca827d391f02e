/*
 * Picture slot for a new-question option. Tapping the add area opens AddPictureDialogFragment, and
 * the chosen image is shown and its Uri kept for getImageUri. The delete button clears the Uri and
 * brings the add area back. ButterKnife binds the views and both click handlers in setupView.
 */
package com.teldedor.zagapps.customViews;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.NewQuestionActivity;
import com.teldedor.zagapps.fragments.AddPictureDialogFragment;

public class ItemOptionPictureNewQuestion extends FrameLayout {

    /**
     * Held so the click handler can reach the activity's fragment manager; it must be a
     * NewQuestionActivity, or the cast in addOptionOneOnClick throws.
     */
    private Context context;
    private Uri imageUri;

    @BindView(R.id.addOptionLayout)
    RelativeLayout addOptionLayout;
    @BindView(R.id.optionImg)
    SimpleDraweeView optionImg;
    @BindView(R.id.deleteOptionBtn)
    AppCompatImageButton deleteOptionBtn;

    public ItemOptionPictureNewQuestion(Context context) {
        super(context);
        this.context = context;
        setupView();
    }

    public ItemOptionPictureNewQuestion(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupView();
    }

    public ItemOptionPictureNewQuestion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupView();
    }

    /**
     * Every constructor runs this, so the views and clicks are bound whether this view is inflated
     * from XML or created in code.
     */
    private void setupView() {
        inflate(getContext(), R.layout.item_option_picture_new_question, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.addOptionLayout)
    public void addOptionOneOnClick() {
        // The dialog's result arrives through the listener, which swaps the add area for the
        // delete button. INVISIBLE keeps the add area's space in the layout.
        AddPictureDialogFragment.newInstance(3, 4).showWithListener(((NewQuestionActivity) context).getSupportFragmentManager(), "AddPictureDialogFragment", new AddPictureDialogFragment.ImageSelectionListener() {
            @Override
            public void onImageSelected(Uri imageUri) {
                deleteOptionBtn.setVisibility(View.VISIBLE);
                addOptionLayout.setVisibility(View.INVISIBLE);
                ItemOptionPictureNewQuestion.this.imageUri = imageUri;
                optionImg.setImageURI(imageUri);
            }
        });
    }

    @OnClick(R.id.deleteOptionBtn)
    public void deleteAttachmentOnClick() {
        // After this, getImageUri returns null again, as it does before any image is picked.
        imageUri = null;
        deleteOptionBtn.setVisibility(View.GONE);
        addOptionLayout.setVisibility(View.VISIBLE);
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
