/*
 * Shows one image full screen in a zoomable PhotoDraweeView and closes the host activity when the
 * back image is tapped. The address is read from the "iconurl" argument in onCreate and parsed
 * into a Uri once onActivityCreated has bound the views.
 */
package com.acme.travelbox.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.acme.travelbox.R;

import me.relex.photodraweeview.PhotoDraweeView;

public class ImageScaleFragment extends Fragment implements View.OnClickListener {

    PhotoDraweeView scaleImage;
    ImageView backImg;

    String iconUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments with the "iconurl" key must be set before the fragment is created.
        this.iconUrl = getArguments().getString("iconurl");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_scale, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        scaleImage = (PhotoDraweeView) getView().findViewById(R.id.scale_image);
        backImg = (ImageView) getView().findViewById(R.id.back_img);
        backImg.setOnClickListener(this);

        scaleImage.setPhotoUri(Uri.parse(iconUrl));
    }

    @Override
    public void onClick(View v) {

        // Only backImg is registered, so tapping it finishes the whole host activity instead of
        // popping just this fragment.
        getActivity().finish();
    }
}
