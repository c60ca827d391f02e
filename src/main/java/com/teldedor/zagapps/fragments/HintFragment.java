/*
 * Shows one drawable resource in a Fresco view, with an optional close button that finishes the
 * host activity. Both factories store the resource id under "image", and the second one also
 * stores "show_x". onCreateView reads those arguments back to load the image and decide whether
 * the button is shown.
 */
package com.teldedor.zagapps.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;

public class HintFragment extends Fragment {
	@BindView(R.id.image) SimpleDraweeView image;
	@BindView(R.id.closeBtn) ImageView closeBtn;

	/**
	 * This variant leaves "show_x" absent, so the close button keeps its layout visibility.
	 */
	public static HintFragment newInstance (int img) {
		HintFragment myFragment = new HintFragment();
		Bundle args = new Bundle();
		args.putInt("image", img);
		myFragment.setArguments(args);
		return myFragment;
	}

	public static HintFragment newInstance (int img, boolean showCross) {
		HintFragment myFragment = new HintFragment();

		Bundle args = new Bundle();
		args.putInt("image", img);
		args.putBoolean("show_x", showCross);
		myFragment.setArguments(args);

		return myFragment;
	}

	@Override
	public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_hint, container, false);
		ButterKnife.bind(this, view);

		// The URI path is the resource id written in decimal under the "res" scheme, which Fresco
		// resolves to a local resource.
		image.setImageURI(new Uri.Builder()
			.scheme("res")
			.path(String.valueOf(getArguments().getInt("image")))
			.build());

		// A missing key reads as false; this branch only ever makes the button visible and never
		// hides it.
		if (getArguments().getBoolean("show_x", false))
			closeBtn.setVisibility(View.VISIBLE);
		return view;
	}

	@OnClick(R.id.closeBtn)
	public void onClick () {
		// Closes the whole host activity, not just this fragment.
		getActivity().finish();
	}

	@Override
	public void onDestroyView () {
		super.onDestroyView();
	}
}
