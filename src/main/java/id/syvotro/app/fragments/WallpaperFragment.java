/*
 * Shows an image from a URL and sets it as the device wallpaper when the button is tapped.
 * newInstance puts the URL in the arguments, onCreate copies it to imageUrl, and onCreateView
 * loads it into the image view with Glide and wires the button to setWallpaper. setWallpaper
 * fetches the same URL again as a Bitmap and hands it to WallpaperManager inside the Glide
 * callback.
 */
package id.syvotro.app.fragments;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import id.rmolkalteng.app.R;

import java.io.IOException;

public class WallpaperFragment extends Fragment {
	private Button wallpaperButton;
	private String imageUrl;
	private ImageView imageView;

	public WallpaperFragment() {

	}

	public static WallpaperFragment newInstance(String imageUrl) {
		WallpaperFragment fragment = new WallpaperFragment();
		Bundle args = new Bundle();
		args.putString("ARG_IMAGE", imageUrl);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The toast shows first because the bitmap only arrives later, in the callback. An IOException
	 * from setBitmap is logged and shown as a failure toast.
	 */
	private void setWallpaper() {
		Toast.makeText(getActivity(), "Please wait...", Toast.LENGTH_SHORT).show();
		RequestBuilder<Bitmap> request = Glide.with(getActivity()).asBitmap();
		request.load(imageUrl);
		// Glide delivers the decoded bitmap to this target on the main thread. Because the request
		// is tied to the activity through Glide.with, it is dropped if the activity is destroyed
		// first.
		request.into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
				WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
				try {
					wallpaperManager.setBitmap(resource);
					Toast.makeText(getActivity(), "Wallpaper set successfully", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "Failed to set wallpaper", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_image, container, false);
		this.imageView = rootView.findViewById(R.id.imageView);
		this.wallpaperButton = rootView.findViewById(R.id.wallpaperBtn);
		this.wallpaperButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setWallpaper();
			}
		});
		// This runs after onCreate, so imageUrl already holds the argument value.
		Glide.with(getActivity()).load(imageUrl).into(imageView);
		return rootView;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// The key must match the one written in newInstance.
			imageUrl = getArguments().getString("ARG_IMAGE");
		}
	}


}
