/*
 * Renders a strategy's detail page as a RecyclerView whose rows are chosen by each
 * ActivityDetailEditItem's type. Type 1 rows are web views that load the item's server URL. Types
 * 2, 3 and 4 wrap the like-list, comment and user-action views passed in by the caller. Every
 * other type, including -1 and 9998, gets a text row from the introduce-text layout. Only web rows
 * are bound, so text rows show the layout as inflated; the web holder sets up its BridgeWebView
 * once, at creation.
 */
package com.acme.travelbox.controller;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import java.util.List;

/**
 * Travels  攻略的详情adapter
 */
public class TravelsStrategyDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is kept by reference and read on every callback, so any change to it needs a
     * matching notify call.
     */
    private List<ActivityDetailEditItem> mData;
    /**
     * A view can have only one parent, and every type 2, 3 or 4 holder wraps the same instance, so
     * the list should hold at most one item of each of those types.
     */
    private View comment, likeList, userAction;

    public TravelsStrategyDetailAdapter(List<ActivityDetailEditItem> mData, View userAction, View comment, View likeList) {
        this.mData = mData;
        this.comment = comment;
        this.likeList = likeList;
        this.userAction = userAction;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == -1) {
            viewHolder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_detail_introduce_text, parent, false));
        } else if (viewType == 1) {
            BridgeWebView webView = (BridgeWebView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_web_view, parent, false);
            viewHolder = new WebViewHolder(webView);
        } else if (viewType == 2) {
            viewHolder = new RecyclerView.ViewHolder(likeList) {
            };
        } else if (viewType == 3) {
            viewHolder = new RecyclerView.ViewHolder(comment) {
            };
        } else if (viewType == 4) {
            viewHolder = new RecyclerView.ViewHolder(userAction) {
            };
        } else if (viewType == 9998) {
            viewHolder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_detail_introduce_text, parent, false));
        } else {
            viewHolder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_detail_introduce_text, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ActivityDetailEditItem item = mData.get(position);
        // A type of 1 is never 9999, so the real test is type 1. The cast holds because the holder
        // was created for the same type that getItemViewType returns.
        if (item.getType() != 9999 && item.getType() == 1) {
            WebViewHolder holder = (WebViewHolder) viewHolder;
            holder.itemView.loadUrl(item.getSeverUrl());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The stored item type is used directly as the view type, which ties the branches in
        // onCreateViewHolder to those data values.
        return mData.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class WebViewHolder extends RecyclerView.ViewHolder {
        private BridgeWebView itemView;

        public WebViewHolder(BridgeWebView itemView) {
            super(itemView);
            this.itemView = itemView;
            initWebView();
        }

        private void initWebView() {
            // Before KitKat, images are held back until onPageFinished turns them on, so the page
            // text lays out first; from KitKat on they load at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                itemView.getSettings().setLoadsImagesAutomatically(true);
            } else {
                itemView.getSettings().setLoadsImagesAutomatically(false);
            }
            itemView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });
            WebSettings settings = itemView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setSavePassword(false);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true); // 是否显示缩放按钮，默认false

            String ua = settings.getUserAgentString();
            // Appends a fixed token to the default user agent, which the loaded pages see on every
            // request.
            settings.setUserAgentString(ua + " juhuoplay");
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setUseWideViewPort(true);

            itemView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            itemView.setHorizontalScrollbarOverlay(true);
            itemView.setHorizontalScrollBarEnabled(true);
            itemView.requestFocus();

            // Remote debugging is a process-wide switch, so in debug mode it covers every WebView
            // in the app, not just this one.
            if (Config._DEBUG_MODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            itemView.setWebViewClient(new BridgeWebViewClient(itemView) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Turns images back on for the pre-KitKat case once a page finishes; the check
                    // skips the call when loading is already on.
                    if (!WebViewHolder.this.itemView.getSettings().getLoadsImagesAutomatically()) {
                        WebViewHolder.this.itemView.getSettings().setLoadsImagesAutomatically(true);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The bridge client sees the URL first; anything it does not handle is loaded
                    // in this same view. Returning true in every case keeps navigation inside this
                    // WebView.
                    if (!super.shouldOverrideUrlLoading(view, url)) {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
        }

    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public TextViewHolder(View itemView) {
            super(itemView);
            // The inflated layout's root must itself be a TextView, or this cast fails when the
            // holder is created.
            this.text = (TextView) itemView;
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView pic;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // Same rule here: the inflated root must itself be a SimpleDraweeView.
            this.pic = (SimpleDraweeView) itemView;
        }
    }

}
