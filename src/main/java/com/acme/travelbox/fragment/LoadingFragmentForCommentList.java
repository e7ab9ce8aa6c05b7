/*
 * Same overlay mechanism as the general loading fragment, adapted to a comment list: the overlay
 * inflates a layout with a second message line (message_view_below) that only the empty state
 * shows, and in wrap mode the content is inserted at index 1 of the loading layout instead of
 * appended. setLoading, setMessage and setEmpty set the overlay's children and both top-level
 * views together, and seNotEmpty can move a view from the overlay's parent into the content. The
 * observer used by bindAdapter follows the latest adapter through the mAdapter field, and a
 * progress dialog is kept alongside the host activity's own.
 */
package com.acme.travelbox.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.BaseActivity;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.LazyFragmentCallback;
import com.acme.travelbox.widget.LoadingImageView;

/**
 * 加载界面
 */

public abstract class LoadingFragmentForCommentList extends BaseFragment implements LazyFragmentCallback {
    private LoadingImageView mLoadingView;
    /**
     * Shown for loading, message and empty states: the whole loading layout in insert mode,
     * otherwise its action_container child.
     */
    private ViewGroup mParent;
    /**
     * Swapped against mParent; seNotEmpty casts it to ViewGroup and adds a child to it.
     */
    private View mContent;
    private View mEmptyViewParent;
    private ImageView mEmptyImageView;
    private TextView mMessageTextView;
    /**
     * Second empty-state line; only setEmpty(true) makes it visible.
     */
    private TextView message_view_below;
    /**
     * Written only by setEmpty(boolean); read by the adapter observer to decide whether to show
     * the content.
     */
    private boolean isEmpty;
    private DataSetObserver mDataSetObserver;
    /**
     * Replaced on each bindAdapter call so the single shared observer counts the newest adapter.
     */
    private BaseAdapter mAdapter;
    /**
     * 插入式加载
     */
    boolean insertModel = false;
    /**
     * Created by the first showProgress and reused; hideProgress and onDestroy only dismiss it.
     */
    private CProgressDialog mCProgressDialog;


    @Override
    protected final ViewGroup createSubView(LayoutInflater inflater, ViewGroup container,
                                            Bundle savedInstanceState) {
        // Inflated without attaching so it can be returned as the root or added into the content.
        ViewGroup loadingView = (ViewGroup) inflater.inflate(
                R.layout.layout_base_loading_comments_no_data, container, false);
        mMessageTextView = (TextView) loadingView.findViewById(R.id.message_view);
        message_view_below = (TextView) loadingView.findViewById(R.id.message_view_below);
        mLoadingView = (LoadingImageView) loadingView.findViewById(R.id.progressBar);
        mEmptyImageView = (ImageView) loadingView.findViewById(R.id.empty_img);
        mEmptyViewParent = loadingView.findViewById(R.id.message_parent);
        View content = createContentView(inflater, container, savedInstanceState);
        View loadingParent = content.findViewById(R.id.loading_content_parent);
        // Insert mode needs loading_content_parent to be a ViewGroup with exactly one child;
        // otherwise the content is wrapped.
        insertModel = loadingParent != null && loadingParent instanceof ViewGroup && ((ViewGroup) loadingParent).getChildCount() == 1;
        final ViewGroup layoutView;
        if (insertModel) {
            // Insert mode: the existing child is the swappable content and the overlay becomes its
            // sibling inside loading_content_parent.
            this.mContent = ((ViewGroup) loadingParent).getChildAt(0);
            this.mParent = loadingView;
            ((ViewGroup) loadingParent).addView(loadingView);
            layoutView = (ViewGroup) content;
        } else {
            this.mParent = (ViewGroup) loadingView.findViewById(R.id.action_container);
            // Index 1 puts the content second among the loading layout's children instead of last,
            // so its order relative to the layout's other children depends on that layout.
            loadingView.addView(content,1);
            this.mContent = content;
            layoutView = loadingView;
        }
        // Each instance starts on the progress image with the content hidden.
        setLoading(true);
        return layoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mLoadingView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mLoadingView.onStop();
    }

    /**
     * 是否在加载中
     */
    protected boolean isLoading() {
        // The loading state is read from the visibility of mParent and the image. setMessage and
        // setEmpty hide the image, so both end the loading state.
        return mParent.getVisibility() == View.VISIBLE && mLoadingView.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置是否需要改变加载状态
     * <p/>
     * when true is {@link #mLoadingView} visible & {@link #mMessageTextView} gone.
     */
    public void setLoading(boolean isLoading) {
        mParent.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // With false, only the two top-level views swap; overlay children keep their state until
        // shown again.
        mContent.setVisibility(!isLoading ? View.VISIBLE : View.GONE);
        // Both message lines and the empty image are cleared only when loading starts.
        if (isLoading) {
            mLoadingView.setVisibility(View.VISIBLE);
            mMessageTextView.setVisibility(View.GONE);
            message_view_below.setVisibility(View.GONE);
            mEmptyImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示消息区域
     */
    public void setMessage(CharSequence message) {
        // The message argument is applied to the message view. message_view_below is hidden.
        mParent.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mEmptyImageView.setVisibility(View.GONE);
        mMessageTextView.setVisibility(View.VISIBLE);
        mMessageTextView.setText(message);
        message_view_below.setVisibility(View.GONE);
    }

    public void setMessage(@StringRes int message) {
        // Resolves the resource through the fragment, so the fragment must be attached.
        setMessage(getResources().getString(message));
    }

    public void setEmpty() {
        setEmpty(true);
    }

    public void setDefaultErrorMessage(final View.OnClickListener onMessageClick) {
        // Offsets 4 and 8 below cover the last four of the eight characters; changing the text
        // means moving them.
        final SpannableStringBuilder builder = new SpannableStringBuilder("加载失败重新加载");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Loading is shown before the retry, so a failure can replace it with a new
                // message.
                setLoading(true);
                // A caller's listener takes the place of onRetry; null falls back to onRetry.
                if (onMessageClick != null) {
                    onMessageClick.onClick(widget);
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
        builder.setSpan(new ForegroundColorSpan(mMessageTextView.getResources().getColor(R.color.color_ffa940)), 4, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Needed for the TextView to pass taps to the ClickableSpan.
        mMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        setMessage(builder);
    }

    public void setDefaultErrorMessage() {
        setDefaultErrorMessage(null);
    }

    /**
     * Runs for an error-text tap with no listener; does nothing unless overridden.
     */
    protected void onRetry() {

    }

    /**
     * The observer is created once and reused. Its onChanged always reads the count of the adapter
     * passed to the most recent call.
     */
    protected void bindAdapter(final BaseAdapter adapter) {
        mAdapter = adapter;
        if (mDataSetObserver == null) {
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Zero items show the two-line empty state; a non-zero count shows the content
                    // only when the empty flag is set, leaving a fragment that is still loading
                    // untouched.
                    if (mAdapter.getCount() == 0) {
                        setEmpty();
                    } else if (isEmpty()) {
                        setEmpty(false);
                    }
                }
            };
        }
        // Registered again on each call, including on an adapter that already has it.
        adapter.registerDataSetObserver(mDataSetObserver);
    }

    protected boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
        mParent.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mContent.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // Hidden for both true and false, so isLoading is false afterward.
        mLoadingView.setVisibility(View.GONE);
        if (isEmpty) {
            mMessageTextView.setVisibility(View.VISIBLE);
            // Both empty-state lines are shown. setLoading and setMessage hide message_view_below
            // again.
            message_view_below.setVisibility(View.VISIBLE);
            // Both lines come from string resources, the first replacing whatever setMessage left
            // in the shared message view.
            mMessageTextView.setText(R.string.empty_text_comment_is_null_a);
            message_view_below.setText(R.string.empty_text_comment_is_null_b);
            mEmptyImageView.setVisibility(View.VISIBLE);
        }
    }
    public void seNotEmpty(){
        // Works on the parent of mParent, which must be a ViewGroup; with more than two children,
        // the one at index 1 is moved to the end of mContent. Removal has to come first because
        // Android refuses to add a view that still has a parent.
        ViewGroup rootView = (ViewGroup) mParent.getParent();
        if(rootView.getChildCount()>2) {
            //获得第二个子View
            View addCommnetview = rootView.getChildAt(1);
            //必须先移除
            rootView.removeView(addCommnetview);
            ((ViewGroup)mContent).addView(addCommnetview);
        }
    }


    @Override
    public void onFragmentSelected() {

    }

    @Override
    public void onFragmentFirstSelected() {

    }

    @Override
    public void onFragmentUnSelected() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCProgressDialog != null && mCProgressDialog.isShowing()) {
            mCProgressDialog.dismiss();
        }
    }

    public void showProgress(String msg, boolean cancelable) {
        // Without an attached activity the call is logged and ignored.
        if(getActivity() == null){
            AbLogUtil.e(getClass(), "getActivity return null when showProgress dialog!");
            return;
        }
        // A BaseActivity host shows its own progress too, so both that and this dialog appear.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(msg, cancelable);
        }
        // First call builds the dialog; later calls update text and cancelable flag before show().
        if (mCProgressDialog == null) {
            mCProgressDialog = CProgressDialog.show(getActivity(), msg, cancelable);
        } else {
            CProgressDialog.updateText(mCProgressDialog, msg, cancelable);
        }
        mCProgressDialog.show();
    }

    public void hideProgress() {
        // Hides the host's progress, then dismisses this dialog only if it is showing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
        if (mCProgressDialog != null && mCProgressDialog.isShowing()) {
            mCProgressDialog.dismiss();
        }

    }

    /**
     * 创建内容视图
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                              Bundle savedInstanceState);
}
