/*
 * Wraps whatever layout a subclass sets with an overlay inflated from layout_base_loading, which
 * holds a spinner, a message text and an empty-state image, so the screen can switch between
 * loading, message and content states. setContentView picks one of two modes. If the content has a
 * loading_content_parent view with exactly one child, the overlay is inserted there and that child
 * is the view being toggled. Otherwise the overlay layout becomes the root, the content is
 * appended to it, and only its action_container is toggled. Every state method reads fields
 * assigned in setContentView, so it must run first.
 */
package com.acme.travelbox.activity;

import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;

public class LoadingActivity extends BaseActivity {

    private ViewGroup mParent;
    private View mContent;
    private ImageView mLoadingView;
    private ImageView mEmptyImageView;
    private TextView mMessageTextView;
    private View mEmptyViewParent;

    boolean insertModel = false;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflated without a parent and then passed to the View overload, so both overloads go
        // through the same wrapping logic.
        View content = getLayoutInflater().inflate(layoutResID, null, false);
        setContentView(content);
    }

    @Override
    public void setContentView(View content) {
        ViewGroup loadingView = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_base_loading, null, false);
        mMessageTextView = (TextView) loadingView.findViewById(R.id.message_view);
        mLoadingView = (ImageView) loadingView.findViewById(R.id.progressBar);
        mEmptyImageView = (ImageView) loadingView.findViewById(R.id.empty_img);
        mEmptyViewParent = loadingView.findViewById(R.id.message_parent);
        View loadingParent = content.findViewById(R.id.loading_content_parent);
        insertModel = false;
        // The instanceof test also rejects null. Exactly one child is required so that
        // getChildAt(0) names the content without doubt; a parent with two children falls back to
        // wrap mode.
        if (loadingParent != null && loadingParent instanceof ViewGroup && ((ViewGroup) loadingParent).getChildCount() == 1) {
            insertModel = true;
        }
        ViewGroup root;
        if (insertModel) {
            mContent = ((ViewGroup) loadingParent).getChildAt(0);
            // In insert mode the whole overlay is toggled. In wrap mode the overlay layout also
            // holds the content, so only its action_container may be hidden.
            mParent = loadingView;
            ((ViewGroup) loadingParent).addView(loadingView, 0);
            root = (ViewGroup) content;
        } else {
            mParent = (ViewGroup) loadingView.findViewById(R.id.action_container);
            loadingView.addView(content);
            mContent = content;
            root = loadingView;
        }
        super.setContentView(root);
    }

    /**
     * Passing false only swaps overlay and content. Passing true also resets the inner views to
     * spinner-only, clearing any earlier message or empty image.
     */
    public void setLoading(boolean isLoading) {
        mParent.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mContent.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        if(isLoading) {
            mLoadingView.setVisibility(View.VISIBLE);
            mMessageTextView.setVisibility(View.GONE);
            mEmptyImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false while a message is shown, because setMessage hides the spinner even though the
     * overlay stays visible.
     */
    protected boolean isLoading() {
        return mParent.getVisibility() == View.VISIBLE && mLoadingView.getVisibility() == View.VISIBLE;
    }

    public void setMessage(CharSequence message) {
        mParent.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mContent.setVisibility(View.GONE);
        mMessageTextView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the image still takes up its space and the message keeps
        // its position.
        mEmptyImageView.setVisibility(View.INVISIBLE);
        mMessageTextView.setText(message);
    }

    public void setMessage(@StringRes int message) {
        setMessage(getResources().getString(message));
    }

    /**
     * Changes only views inside the overlay and leaves mParent and mContent as they are, so the
     * result is seen only while the overlay is already visible.
     */
    public void setEmtype(){
        mLoadingView.setVisibility(View.GONE);
        mMessageTextView.setVisibility(View.VISIBLE);
        mMessageTextView.setText(R.string.empty_text);
        mEmptyImageView.setVisibility(View.VISIBLE);
    }

    public void setDefaultErrorMessage(final View.OnClickListener onMessageClick){
        SpannableStringBuilder str = new SpannableStringBuilder("加载失败重新加载");
        // The span covers indices 4 to 8, which are the last four characters of the
        // eight-character text. Tapping it puts the screen back into the loading state, then calls
        // the given listener, or onRetry when none was passed.
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                setLoading(true);
                if (onMessageClick != null) {
                    onMessageClick.onClick(view);
                } else {
                    onRetry();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mMessageTextView.getResources().getColor(R.color.color_ffa940));
                ds.setUnderlineText(true);
            }
        }, 4, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        str.setSpan(new ForegroundColorSpan(mMessageTextView.getResources().getColor(R.color.color_ffa940)), 4, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        mMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        setMessage(str);
    }

    public void setDefaultErrorMessage(){
        setDefaultErrorMessage(null);
    }


    /**
     * Does nothing here. Subclasses override it to reload after the default error link is tapped
     * without a listener.
     */
    protected void onRetry(){
    }
}
