/*
 * Base fragment that keeps one root view for its whole life and, in debug mode, logs every
 * lifecycle callback. Subclasses build their content in createSubView. The final onCreateView
 * calls createSubView only while no cached root exists, so if the view is destroyed and created
 * again, the same view tree comes back. The cache is cleared in onDestroy. onActivityResult turns
 * request code 9632 with RESULT_OK into onLoginSuccess, and onFragmentVisiabled routes to
 * switchShowState or switchHideState. Those hooks and onBackPressed do nothing here.
 */
package com.acme.travelbox.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.constants.Config;
import com.acme.travelbox.util.AbLogUtil;

public abstract class BaseFragment extends Fragment {
	
	private static final String TAG_LIFECYCLE = "lifeCycle_fragment";

	private ViewGroup mRootViewGroup = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logLifecycle("onCreate");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// createSubView runs at most once between onCreate and onDestroy, so setup code placed
		// there is not repeated when only the view is recreated.
		if (mRootViewGroup == null) {
			mRootViewGroup = createSubView(inflater, container, savedInstanceState);
		}
		logLifecycle("onCreateView");
		return mRootViewGroup;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		logLifecycle("onActivityCreated");
	}

	@Override
	public void onResume() {
		super.onResume();
		logLifecycle("onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		logLifecycle("onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		logLifecycle("onStop");
	}

	@Override
	public void onStart() {
		super.onStart();
		logLifecycle("onStart");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		logLifecycle("onHiddenChanged ==>hidden : " + hidden);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		logLifecycle("onAttach to " + context.getClass().getSimpleName());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		logLifecycle("onDetach");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		logLifecycle("onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		logLifecycle("onDestroy");
		// Drops the cached tree so that a later onCreateView builds a fresh one.
		mRootViewGroup = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		logLifecycle("onActivityResult");
		// Only this request code with an OK result reaches onLoginSuccess; any other result is
		// just logged.
		if (requestCode == 9632 && resultCode == Activity.RESULT_OK) {
			onLoginSuccess();
		}
	}

	protected void onLoginSuccess() {

	}

	public void onFragmentVisiabled(boolean showIndicatorAnim) {
		if (showIndicatorAnim) {
			switchShowState();
		} else {
			switchHideState();
		}
	}

	protected void switchShowState() {
	}

	protected void switchHideState() {
	}

	private void logLifecycle(String info) {
		// Logs only when Config._DEBUG_MODE is set; a line reads like "MyFragment#0x1a2b3c :
		// onResume", where the hex value tells instances of one class apart.
		if (Config._DEBUG_MODE) {
			StringBuilder builder = new StringBuilder();
			builder.append(getClass().getSimpleName()).append("#0x").append(Integer.toHexString(this.hashCode()))
					.append(" : ").append(info);
			AbLogUtil.d(TAG_LIFECYCLE, builder.toString());
		}
	}

	protected abstract ViewGroup createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public void onBackPressed(){}
}
