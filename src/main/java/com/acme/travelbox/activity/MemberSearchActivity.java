/*
 * Search screen over the same member list: the fragment setup matches the management screen, but
 * the controller does not start until the user submits a keyword. The results container stays
 * invisible until then. search() sets the key on the MemberListController, starts it and shows the
 * container. A keyword can be submitted from the keyboard action key or the start_search button,
 * and both read the current text of the EditText. The controller is cleared in onDestroy.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.SimpleUserInfoBean;
import com.acme.travelbox.controller.MemberListController;
import com.acme.travelbox.fragment.MemberManagerFragment;
import com.acme.travelbox.myinterface.DataEditable;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.ViewUtil;

import java.util.List;

public class MemberSearchActivity extends BaseActivity {
    private MemberListController mMemberListController;
    private EditText mSearchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_search);

        DataEditable<SimpleUserInfoBean> mDataEditable = null;
        if (savedInstanceState == null) {
            MemberManagerFragment mMemberManagerFragment = new MemberManagerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content, mMemberManagerFragment).commit();
            mDataEditable = mMemberManagerFragment;
        } else {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments == null) {
                finish();
                return;
            }
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof MemberManagerFragment) {
                    mDataEditable = (MemberManagerFragment) fragments.get(i);
                }
            }
            if (mDataEditable == null) {
                finish();
                return;
            }
        }
        // start() is not called here, so no list loads before a key has been set.
        mMemberListController = new MemberListController(this, getIntent().getStringExtra("liveId"), mDataEditable);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void initView() {
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard using the edit field's window token before closing, so
                // the keyboard does not stay over the previous screen.
                ViewUtil.HideSoftInput(mSearchEdit.getWindowToken());
                finish();
            }
        });
        mSearchEdit = (EditText) findViewById(R.id.member_search_text);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Go and Next all submit, since keyboards may show a different action key.
                // Returning true consumes the action, so the editor does not also move focus.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_NEXT) {
                    search(mSearchEdit.getText().toString());

                    return true;
                }

                return false;
            }
        });

        findViewById(R.id.start_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(mSearchEdit.getText().toString());
            }
        });
        // The results area starts hidden so the empty fragment is not visible before the first
        // search.
        findViewById(R.id.content).setVisibility(View.INVISIBLE);
    }

    protected void search(String key) {
        // TextUtils.isEmpty treats both null and "" as empty, so an empty field only shows a toast
        // and leaves the controller untouched. A key made only of spaces still passes.
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showToast("关键词不能为空");
        } else {
            // Each search sets the new key and calls start() again on the same controller, so a
            // second search reloads the list with the new key.
            mMemberListController.setKey(key);
            mMemberListController.start();
            findViewById(R.id.content).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field stays null when onCreate returned early through finish(), so clear() is only
        // called on a controller that was built.
        if (mMemberListController != null) {
            mMemberListController.clear();
        }
    }
}
