/*
 * Supplies a bare FrameLayout as the content of a LoadingFragment, giving a blank page.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ClubChatEmptyFragment extends LoadingFragment {
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(container.getContext());
    }
}
