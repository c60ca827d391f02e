/*
 * Shows the static About layout; ButterKnife binding in onCreate routes the back button to
 * backBtnOnClick, which acts like the system back key.
 */
package com.teldedor.zagapps.activities.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldedor.zagapps.R;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        ButterKnife.bind(this);
    }

    @OnClick(R.id.backBtn)
    public void backBtnOnClick() {
        onBackPressed();
    }
}
