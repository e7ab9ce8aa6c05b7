/*
 * Gives the app's activities shared behaviour: lifecycle logging in debug mode, a window with no
 * title, hiding the soft keyboard when the user touches outside input, and a login-result hook. It
 * also switches between tagged fragments with hide and show, manages one reusable progress dialog,
 * and passes back presses on to hosted BaseFragments. Subclasses call super in each lifecycle
 * method they override and then add their own work.
 */
package com.acme.travelbox.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.acme.travelbox.constants.Config;
import com.acme.travelbox.fragment.BaseFragment;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.ViewUtil;
import com.acme.travelbox.widget.CProgressDialog;

import java.util.List;

public class BaseActivity extends AppCompatActivity {
	private static final String TAG_LIFECYCLE = "lifeCycle_activity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logLifecycle("onCreate");
		// Requesting the feature has to happen before any content is set; subclasses call
		// setContentView only after super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		logLifecycle("onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		logLifecycle("onPause");
		// Any pending toast is cancelled so it does not stay on screen over the next activity.
		ToastUtil.cancelToast();
	}

	@Override
	protected void onResume() {
		super.onResume();
		logLifecycle("onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		logLifecycle("onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		logLifecycle("onStop");
	}

	@Override
	public void onSaveInstanceState(Bundle arg0) {
		super.onSaveInstanceState(arg0);
		logLifecycle("onSaveInstanceState");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		logLifecycle("onRestart");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		logLifecycle("onRestoreInstanceState");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// Checked only on ACTION_DOWN; the event is still passed to super every time, so
			// hiding the keyboard never consumes a touch.
			if (ViewUtil.isHideInput(v, ev)) {
				ViewUtil.HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AbLogUtil.d(TAG_LIFECYCLE, this.getClass().getSimpleName() + ":onActivityResult");
		
		// 9632: login request code
		if (requestCode == 9632 && resultCode == RESULT_OK) {
			List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
			
			// On a successful login, every non-null fragment gets the result as well, and
			// onLoginSuccess runs after all of them.
			if (fragmentList != null) {
				for (int i = 0; i < fragmentList.size(); i++) {
					if (fragmentList.get(i) != null) {
						fragmentList.get(i).onActivityResult(requestCode, resultCode, data);
					}
				}
			}

			onLoginSuccess();

		}

	}

	/**
	 * Empty hook that subclasses override to react after the login result has reached the
	 * fragments.
	 */
	protected void onLoginSuccess() {
	}

	@SuppressLint("NewApi")
	public void turnToFragment(Class<? extends Fragment> fromFragmentClass, Class<? extends Fragment> toFragmentClass,
			Bundle args) {
		FragmentManager fm = getSupportFragmentManager();

		// Fragments are tagged and looked up by simple class name, so only one instance per
		// fragment class is tracked.
		String fromFragmentTag = fromFragmentClass.getSimpleName();
		String toFragmentTag = toFragmentClass.getSimpleName();

		Fragment fromFragment = fm.findFragmentByTag(fromFragmentTag);
		Fragment toFragment = fm.findFragmentByTag(toFragmentTag);

		if (toFragment == null) {
			try {
				// Needs a public no-argument constructor; if creation fails, toFragment stays
				// null.
				toFragment = toFragmentClass.newInstance();
				toFragment.setArguments(args);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		// merge args into the fragment's existing arguments
		if (args != null && !args.isEmpty()) {
			if (toFragment != null) {
				Bundle toFragmentBundle = toFragment.getArguments();
				if (toFragmentBundle != null) {
					// A newly created fragment already holds args from setArguments, so putAll
					// copies the bundle into itself. A reused fragment gets new keys added and
					// same-named keys overwritten, but only if it already had arguments.
					toFragmentBundle.putAll(args);
				}
			}
		}

		FragmentTransaction ft = fm.beginTransaction();

		if (toFragment != null && !toFragment.isAdded()) {
			// The first switch adds the target into the container from getFragmentContainerId;
			// later switches only show it, which keeps its view and state.
			ft.hide(fromFragment).add(getFragmentContainerId(), toFragment, toFragmentTag);
		} else {
			ft.hide(fromFragment).show(toFragment);
		}

		// Allows a commit after state has been saved; such a change can be missing when the
		// activity is restored.
		ft.commitAllowingStateLoss();
	}

	protected int getFragmentContainerId() {
		// turnToFragment adds new fragments into the view with this id; the base value is 0.
		return 0;
	}

	private void logLifecycle(String info) {
		if (!Config._DEBUG_MODE) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		// Produces text such as "SearchActivity#0x1a2b3c : onResume", where the hash tells two
		// instances of the same class apart.
		sb.append(this.getClass().getSimpleName()).append("#0x").append(Integer.toHexString(hashCode())).append(" : ")
				.append(info);
		AbLogUtil.d(TAG_LIFECYCLE, sb.toString());
	}

	protected CProgressDialog   mCProgressDialog;
	/**
	 * Description:在这里显示菊花加载这
	 * @param msg
	 * @param cancelable
	 */
	public void showProgress(String msg, boolean cancelable){
		// One dialog is created and reused; later calls change its text and cancelable flag and
		// then show it again.
		if(mCProgressDialog==null){
			mCProgressDialog  = CProgressDialog.show(this,msg,cancelable);
		}else{
			CProgressDialog.updateText(mCProgressDialog,msg,cancelable);
		}
		
		mCProgressDialog.show();
		
	}

	public void hideProgress(){
	    if(mCProgressDialog!=null && mCProgressDialog.isShowing()){
	    	mCProgressDialog.dismiss();
	    }
	}


	/**
	 * Description:点返回键,将对当前fragments的onBackPressed()进行传递
	 */
	@Override
	public void onBackPressed() {
		// super runs first, so the activity may already be finishing or have popped its back stack
		// when each BaseFragment is told.
		super.onBackPressed();
		List<Fragment> fragments  = getSupportFragmentManager().getFragments();
		if(fragments !=null){
			for(int i=0;i<fragments.size();i++){
				Fragment fragment  = fragments.get(i);
				if(fragment instanceof BaseFragment){
					((BaseFragment) fragment).onBackPressed();
				}
			}
		}
	}
}
