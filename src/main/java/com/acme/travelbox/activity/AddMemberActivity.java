/*
 * Lets the user pick order members from a list and returns the checked ones to the caller. The
 * launching Intent gives a "maxCount" limit and an "orderMembers" list, which go to
 * AddMemberListFragment as arguments. The fragment reports each check change back through
 * onCheckChanged, which shows the title bar's OK button only while at least one item is checked.
 * Pressing OK puts the checked items on the launching Intent under "result" and finishes with
 * RESULT_OK.
 */
package com.acme.travelbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.OrderMemberInfo;
import com.acme.travelbox.controller.LinkManAdapter;
import com.acme.travelbox.fragment.AddMemberListFragment;
import com.acme.travelbox.widget.CTitleBar;

import java.util.ArrayList;

/**
 * 快速添加成员
 */
public class AddMemberActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, LinkManAdapter.OnCheckChangedListener {
    /**
     * Holds either the fragment created here or, after recreation, the one restored under this
     * class's simple name as its tag.
     */
    private AddMemberListFragment fragment;
    private View mOkButton;
    private ArrayList<OrderMemberInfo> mFilterList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        mFilterList  = getIntent().getParcelableArrayListExtra("orderMembers");
        if (savedInstanceState == null) {

            fragment = new AddMemberListFragment();
            Bundle args = new Bundle();
            // With no "maxCount" extra the fragment gets a limit of 1.
            args.putInt("maxCount", getIntent().getIntExtra("maxCount", 1));
            args.putParcelableArrayList("orderMembers", mFilterList);
            fragment.setArguments(args);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragment, AddMemberActivity.class.getSimpleName())
                    .commit();
        } else {
            // Found by the same tag used in the add above; a restored fragment is a new object, so
            // the listener below is set on both paths.
            fragment = (AddMemberListFragment) getSupportFragmentManager()
                    .findFragmentByTag(AddMemberActivity.class.getSimpleName());
        }
        fragment.setOnCheckChangedListener(this);
    }

    @Override
    public void initializeTitleBar(CTitleBar cTitleBar) {
        cTitleBar.setTitle(R.string.quick_add_member);
        // Kept so onCheckChanged can toggle it, which depends on this method having run before the
        // first check change.
        mOkButton = cTitleBar.getRightButton();
        cTitleBar.getRightButton().setText(R.string.ok);
        cTitleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //完成
                Intent intent = getIntent();
                // Returns the data on the launching Intent, so the caller also gets back the
                // extras it sent, with "result" added.
                intent.putParcelableArrayListExtra("result", (ArrayList< ? extends Parcelable>) fragment.getCheckedItems());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mOkButton.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onCheckChanged(OrderMemberInfo memberInfo, int checkedCount, int position, boolean isChecked) {
         // For example, unchecking the last item gives a checkedCount of 0 and hides OK, so an
         // empty selection cannot be confirmed.
         mOkButton.setVisibility(checkedCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("快速添加成员");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("快速添加成员");
    }

}
