package com.acme.travelbox.fragment;

import android.os.Bundle;

import com.acme.travelbox.controller.AddShareController;
import com.acme.travelbox.util.UserInfo;

/**
 * The web page of WebJsActivity: a WebFragment that goes back through the page history and opens
 * the share view for the page's JS calls.
 */
public class WebJsFragment extends WebFragment {

    private AddShareController mAddShareController;

    public static WebJsFragment createInstance(String url) {
        WebJsFragment fragment = new WebJsFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The back key: the previous page, or closes the screen on the first one.
     */
    public void onBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            getActivity().finish();
        }
    }

    public void share(String shareUrl, String title, String desc, String img, String shareCode) {
        // Built on first use; it stays registered on EventBus until onDestroy.
        if (mAddShareController == null) {
            mAddShareController = new AddShareController(getActivity(), "TravelNoteDetailAdapterAddShare");
        }
        mAddShareController.openShareView(shareCode, shareUrl, img, UserInfo.getNickName(), title, desc);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAddShareController != null) {
            mAddShareController.clear();
        }
    }
}
