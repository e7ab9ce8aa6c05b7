/*
 * Shows a search box above a list of recent keywords stored through a DAO, and hands every search
 * to AdvancedSearchActivity before finishing the host activity. onActivityCreated wires the search
 * field and buttons, and onResume calls initHistory, which binds the list views and a fresh
 * adapter and then loads at most ten entries, newest first. Submitting a non-empty keyword deletes
 * the first stored row with the same keyword and inserts a new one stamped with the current time,
 * so a repeated search moves to the top instead of duplicating. An empty keyword opens the target
 * with an extra asking for the full list instead. The history list's height is set by hand from
 * measured row heights.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.AdvancedSearchActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.SearchHistoryBean;
import com.acme.travelbox.db.SearchHistoryBeanDao;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.AppUtil;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.ViewUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchFragment extends Fragment {
    /**
     * Fetched once in onActivityCreated and reused afterwards; it stays null until then, which the
     * clear and count paths check for.
     */
    SearchHistoryBeanDao mSearchHistoryBeanDao = null;
    private ListView mSearchHistoryListView = null;
    private ImageView mSearchCancelBtn = null;
    private EditText mSearchAreaEditText = null;
    private LinearLayout mClearHistoryView = null;
    private LinearLayout mSearchHistoryLayout = null;
    private LinearLayout mSearchHistoryEmptyLayout = null;
    private HistoryListAdapter mSearchHistroyListAdapter = null;
    /**
     * Caps both the rows queried from the database and the rows measured when sizing the list.
     */
    private static final int MAX_LISTVIEW_DISPLAY_SIZE = 10;
    /**
     * Static, so it is computed once when the class loads: status bar height plus 216 dp converted
     * to pixels, reserved for the rest of the screen when the list height is chosen.
     */
    private static final float MAX_VIEW_TOTAL_HEIGHT = (AppUtil.getStatusBarHeight(TravelboxApplication.getAppContext())
            + ViewUtil.dip2px(TravelboxApplication.getAppContext(), 216.0F));

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the root's layout_* attributes are not resolved against
        // the container.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard keeps an already fetched DAO if the activity is created again for this
        // fragment instance.
        if (mSearchHistoryBeanDao == null) {
            mSearchHistoryBeanDao = TravelboxApplication.getDaoSession().getSearchHistoryBeanDao();
        }
        TextView submitSearchBtn = (TextView) getView().findViewById(R.id.start_search);
        setUpSearchAreaEditText();
        mSearchCancelBtn = (ImageView) getView().findViewById(R.id.cancel);
        // Uses the same view id as the search field, so the hint is set on the same EditText that
        // setUpSearchAreaEditText wired.
        EditText titleText = (EditText) getView().findViewById(R.id.title_search_text);
        titleText.setHint(getString(R.string.search_default_text));
        mClearHistoryView = (LinearLayout) getView().findViewById(R.id.clearHistory);
        mClearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticalProxy.onEvent(v.getContext(),"qingchulishi");
                if (mSearchHistoryBeanDao != null) {
                    // Deletes every row, then empties the adapter and shows the empty layout
                    // directly instead of querying the count again.
                    mSearchHistoryBeanDao.deleteAll();
                }
                mSearchHistroyListAdapter.setData(null);
                mSearchHistoryLayout.setVisibility(View.GONE);
                mSearchHistoryEmptyLayout.setVisibility(View.VISIBLE);
            }
        });

        submitSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is passed on too, and it takes the full-list branch of
                // startJumpToAdvanceSearchActivity.
                startJumpToAdvanceSearchActivity(mSearchAreaEditText.getText().toString());
            }
        });
        mSearchCancelBtn.setClickable(true);
        getView().findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mSearchCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which hides this button again.
                mSearchAreaEditText.setText("");
            }
        });
    }

    /**
     * Runs on every onResume, so views are looked up again and a new adapter replaces the old one,
     * and the list reflects the database after returning to this screen. It does nothing while the
     * view is missing.
     */
    private void initHistory() {
        if (getView() != null) {
            mSearchHistoryEmptyLayout = (LinearLayout) getView().findViewById(R.id.search_history_empty_layout);
            mSearchHistoryLayout = (LinearLayout) getView().findViewById(R.id.search_history_layout);
            mSearchHistoryListView = (ListView) getView().findViewById(R.id.listview);
            mSearchHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    AnalyticalProxy.onEvent(view.getContext(),"2");
                    // The ListView has no header here, so the clicked position indexes the adapter
                    // directly; searching a stored keyword re-inserts it with a new time.
                    startJumpToAdvanceSearchActivity(((SearchHistoryBean) mSearchHistroyListAdapter.getItem(i)).getKeyWord());
                }
            });
            mSearchHistroyListAdapter = new HistoryListAdapter();
            mSearchHistoryListView.setAdapter(mSearchHistroyListAdapter);
            initHistoryData();
        }
    }

    /**
     * When there is no DAO the count stays 0 and the empty layout is shown. It relies on
     * initHistory having found both layouts first.
     */
    public void initHistoryData() {
        long count = 0;
        if (mSearchHistoryBeanDao != null) {
            count = mSearchHistoryBeanDao.count();
        }
        if (count == 0) {
            mSearchHistoryLayout.setVisibility(View.GONE);
            mSearchHistoryEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
            mSearchHistoryEmptyLayout.setVisibility(View.GONE);
            updateSearchHistory();
        }
    }

    private void updateSearchHistory() {
        updateSearchHistoryData();
        updateSearchHistoryListView();
    }
    /**
     * Newest first by search time, limited to ten rows; it is a no-op until initHistory has
     * created the adapter.
     */
    private void updateSearchHistoryData(){
        if (mSearchHistroyListAdapter != null) {
            List<SearchHistoryBean> searchHistoryBeanList = mSearchHistoryBeanDao.queryBuilder()
                    .limit(MAX_LISTVIEW_DISPLAY_SIZE)
                    .orderDesc(SearchHistoryBeanDao.Properties.SearchTime).list();
            mSearchHistroyListAdapter.setData(searchHistoryBeanList);
        }

    }
    /**
     * Adds each row's measured height plus the divider, checking before each row that the total
     * plus the reserved height is still below wh[1]. Example with wh[1] 1280, a reserve of 700 and
     * rows of 100 plus a 2 px divider: totals run 102, 204 up to 612 after six rows; then 612 +
     * 700 >= 1280, so the list is 612 px tall and shows six rows.
     */
    private void updateSearchHistoryListView(){
            int totalViewHeight = 0;
            int iitemCount = mSearchHistroyListAdapter.getCount();
            // The query already returns at most ten rows, so this cap only matters if the adapter
            // is filled some other way.
            if (mSearchHistroyListAdapter.getCount() > MAX_LISTVIEW_DISPLAY_SIZE) {
                iitemCount = MAX_LISTVIEW_DISPLAY_SIZE;
            }
            int[] wh = AppUtil.getWH(TravelboxApplication.getAppContext());
            int tmpHeight = (int) mClearHistoryView.getY();
        for (int i = 0; i < iitemCount; i++) {
            if ((totalViewHeight + MAX_VIEW_TOTAL_HEIGHT) >= wh[1]) {
                break;
            }
            View listItem = mSearchHistroyListAdapter.getView(i, null, mSearchHistoryListView);
            // Zero for both specs means UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0);
            totalViewHeight += listItem.getMeasuredHeight() + mSearchHistoryListView.getDividerHeight();
        }
            ViewGroup.LayoutParams params = mSearchHistoryListView.getLayoutParams();
            // A fixed pixel height; the ListView then shows only the rows that fit in it.
            params.height = totalViewHeight;
            mSearchHistoryListView.setLayoutParams(params);
    }
    /*设置搜索框的输入事件*/
    public void setUpSearchAreaEditText() {
        // Needs the fragment's view, which exists when onActivityCreated calls this.
        if (getView() != null) {
            mSearchAreaEditText = (EditText) getView().findViewById(R.id.title_search_text);
            mSearchAreaEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (null != mSearchAreaEditText.getText()) {
                        // The cancel button is assigned after this watcher is added, but before
                        // any text change can reach it.
                        mSearchCancelBtn.setVisibility(StrUtil.isEmpty(mSearchAreaEditText.getText().toString()) ? View.GONE : View.VISIBLE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {

                }
            });

            mSearchAreaEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action is handled; other actions return false so
                    // the default handling applies.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        View view = getActivity().getCurrentFocus();
                        // Without a focused view holding a window token, the search is not started
                        // and the action is left to default handling.
                        if (null == view || null == view.getWindowToken()) {
                            return false;
                        }
                        ViewUtil.HideSoftInput(view.getWindowToken());
                        startJumpToAdvanceSearchActivity(mSearchAreaEditText.getText().toString());
                        if (!TextUtils.isEmpty(mSearchAreaEditText.getText().toString())) {
                            // The keyword was already inserted by the call above, so the refreshed
                            // list includes it at the top.
                            updateSearchHistory();
                        }

                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Both branches finish the host activity after starting the target, so going back does not
     * return to this screen.
     */
    public void startJumpToAdvanceSearchActivity(String keyWord) {
        if (StrUtil.isEmpty(keyWord)) {
            Intent intent = new Intent();
            intent.putExtra("getAllLsit", "yes");
            intent.setClass(getContext(), AdvancedSearchActivity.class);
            startActivity(intent);
            getActivity().finish();
        } else {
            String keyword = keyWord;
            AnalyticalProxy.onEvent(getActivity(),"lishiyesousuo");
            AnalyticalProxy.onEvent(getActivity(),"shouyesousuoanniu");
            Intent intent = new Intent();

            long startTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(keyword)) {

                SearchHistoryBean historyBean = new SearchHistoryBean();
                historyBean.setKeyWord(keyword);
                historyBean.setSearchTime(new Date());
                // Only the first row matching the keyword is deleted before the insert. Example:
                // searching "x" a second time replaces its single row with one holding the new
                // time, so it sorts first.
                List<SearchHistoryBean> list = mSearchHistoryBeanDao.queryBuilder().where(SearchHistoryBeanDao.Properties.KeyWord.eq(keyword)).list();
                if (list != null && list.size() > 0) {
                    mSearchHistoryBeanDao.delete(list.get(0));
                }
                TravelboxApplication.getDaoSession().getSearchHistoryBeanDao().insert(historyBean);
            }
            String extKeyWord = TextUtils.isEmpty(keyWord) ? "" : keyWord;
            intent.setClass(getActivity(), AdvancedSearchActivity.class);
            intent.putExtra("KeyWord", extKeyWord);
            getActivity().startActivity(intent);
            getActivity().finish();
            // Logs the milliseconds from before the database write until after the target activity
            // was started.
            AbLogUtil.d(getClass(),"搜索跳转花费:"+(System.currentTimeMillis()-startTime)+"ms");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("搜索历史");
        // Reloads views and data on every resume; it pairs with the page start/end tracking in
        // onResume and onPause.
        initHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("搜索历史");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //列表适配器
    class HistoryListAdapter extends BaseAdapter {
        /**
         * Holds the adapter's own copy of the rows, so the list passed to setData can change
         * without affecting it.
         */
        private ArrayList<SearchHistoryBean> mList = new ArrayList<>();

        /**
         * Copies the given rows into the adapter's list; null only clears it. Both cases notify
         * the ListView.
         */
        public void setData(List<SearchHistoryBean> list) {
            mList.clear();
            if (list != null && mList != null) {
                mList.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is simply the position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call and convertView is ignored;
            // updateSearchHistoryListView relies on getView(i, null, ...) returning a detached
            // view it can measure.
            View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.list_history_search_item, null);
            TextView tv = (TextView) layoutView.findViewById(R.id.text);
            SearchHistoryBean bean = mList.get(i);
            if (bean != null) {
                tv.setText(bean.getKeyWord());
            }

            return layoutView;
        }
    }


}
