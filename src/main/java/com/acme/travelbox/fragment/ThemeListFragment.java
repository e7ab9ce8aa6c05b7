/*
 * Lists theme names from a theme-list job queued on creation, and keeps the matching ThemeBean
 * objects in a parallel list so a tapped row maps back to its bean. Results arrive over EventBus
 * on the main thread. A result is accepted only when its tag is this fragment's hash code, so
 * several pages running the same job ignore one another's replies. The fragment stays registered
 * from onCreate to onDestroy.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.WebActivity;
import com.acme.travelbox.bean.ThemeBean;
import com.acme.travelbox.bean.request.GetThemeListRequest;
import com.acme.travelbox.event.GetThemeListResultEvent;
import com.acme.travelbox.job.GetThemeListJob;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * One page of ThemeFragment: the themes of one type by name ("0" all of them, otherwise those whose
 * type matches). A tap opens the theme's H5 page.
 */
public class ThemeListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private String mType;
    /**
     * Kept in the same order as the adapter's names; onItemClick indexes it by row position.
     */
    private final List<ThemeBean> mThemes = new ArrayList<ThemeBean>();
    private ArrayAdapter<String> mAdapter;

    public static ThemeListFragment newInstance(String type) {
        ThemeListFragment fragment = new ThemeListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mType = getArguments().getString("type");
        mAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
        GetThemeListJob job = new GetThemeListJob(new GetThemeListRequest());
        // The tag matches replies to this instance; every page fetches the full list and filters
        // it locally.
        job.setTag(String.valueOf(hashCode()));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Override
    protected ViewGroup createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetThemeListResult(GetThemeListResultEvent event) {
        // State 0 and status "0" together mean success; any other reply leaves the current rows as
        // they are.
        if (String.valueOf(hashCode()).equals(event.getTag()) && event.getState() == 0
                && event.getResponse().getStatus().equals("0")) {
            // Both lists are cleared together so their indices stay aligned; a repeated reply
            // replaces the rows rather than appending to them.
            mThemes.clear();
            mAdapter.clear();
            for (ThemeBean bean : event.getResponse().getThemeList()) {
                // For example, type "2" keeps only beans whose type is "2", while "0" keeps every
                // bean.
                if ("0".equals(mType) || mType.equals(bean.getType())) {
                    mThemes.add(bean);
                    mAdapter.add(bean.getThemeName());
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ThemeBean bean = mThemes.get(position);
        WebActivity.jump(getContext(), bean.getSubh5url(), bean.getThemeName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
