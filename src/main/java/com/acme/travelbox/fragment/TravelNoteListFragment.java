/*
 * Shows one paged, pull-to-refresh list of picture travel notes, short videos or travel
 * strategies, chosen by the "type" argument, and filtered by the "status" argument. Each page is
 * fetched by a background job tagged with this instance's hash code. The results come back as
 * EventBus events on the main thread and are added to the adapter. A search mode keeps its own
 * page counter and keyword. Pull gestures, back and search callbacks switch between the two modes.
 * Analytics page start and end calls follow tab selection and resume/pause, and clicks in a
 * nine-photo grid open a detail, video or photo preview screen.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.TravelsDetailActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.TravelNoteBean;
import com.acme.travelbox.bean.request.GetStrategyListRequest;
import com.acme.travelbox.bean.request.GetTravelNoteListRequest;
import com.acme.travelbox.controller.ArrayAdapter;
import com.acme.travelbox.controller.TravelNoteListAdapter;
import com.acme.travelbox.controller.TravelStrategyListAdapter;
import com.acme.travelbox.event.GetStrategyListResultEvevnt;
import com.acme.travelbox.event.GetTravelNoteListResultEvevnt;
import com.acme.travelbox.job.GetStragegyListJob;
import com.acme.travelbox.job.GetTravelNoteListJob;
import com.acme.travelbox.media.PLVideoViewActivity;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片游记列表
 */
public class TravelNoteListFragment extends UnifySearchLoadingFragment
		implements AdapterView.OnItemClickListener, BGANinePhotoLayout.Delegate,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Created in createContentView; the result handlers call onRefreshComplete on it, so they rely
	 * on the view already existing.
	 */
	private PullToRefreshListView mListView;
	/**
	 * Chosen once in onCreate: a strategy adapter for type 3, a note adapter for any other type.
	 * It outlives the view, which lets onActivityCreated skip reloading when items are already
	 * present.
	 */
	private ArrayAdapter mAdapter;
	/**
	 * Page size sent with every request. The strategy handler compares the result size against a
	 * literal 10, so changing this value means changing that check as well.
	 */
	private final int mPageCount = 10;
	/**
	 * Page of the normal list. A pull-down resets it to 0 and a pull-up increments it before the
	 * request. A failed load with items already shown steps it back by one.
	 */
	private int mPageIndex = 0;
	/**
	 * Sent as a string in every request. The analytics branches only know the values 1, 3 and 4.
	 */
	private int status = 1;
	int type = 1; // 图片游记类型：1,图片游记 2,短视频 3,游记攻略
	/**
	 * Decides which page counter a result updates and whether the pull gestures call doSearch or
	 * getTravelNotes.
	 */
	private boolean isSearchPage = false;
	/**
	 * Keyword used by doSearch. It is refreshed from mSearchEditor on each pull gesture when an
	 * editor has been set.
	 */
	private String searchText;
	/**
	 * Set only by strategy results: true when a page did not hold exactly 10 items, which limits
	 * the list to pull-from-start.
	 */
	private boolean mIsEnd;

	private EditText mSearchEditor;
	/**
	 * Search page counter. Unlike mPageIndex, it is advanced in the result handler after a
	 * successful response, so the next doSearch asks for the following page.
	 */
	private int mSearchPageIndex = 0;

	/**
	 * Optional. When set, both pull gestures copy its current text into searchText before loading.
	 */
	public void setSearchText(EditText searchText) {
		mSearchEditor = searchText;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration lets the @Subscribe handlers receive job results; it is undone in
		// onDestroy. The arguments bundle must be present and carry "status" and "type".
		EventBus.getDefault().register(this);

		status = getArguments().getInt("status");
		type = getArguments().getInt("type");

		if (type == 3) {
			mAdapter = new TravelStrategyListAdapter(this, type, status);

		} else {
			mAdapter = new TravelNoteListAdapter(this, type, status,
					getActivity());

		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// The inflated root is itself the pull-to-refresh list, so it is returned directly as the
		// content view.
		mListView = (PullToRefreshListView) inflater.inflate(
				R.layout.fragmentt_travel_list, container, false);
		mListView.setAdapter(mAdapter);
		mListView.setShowIndicator(false);
		mListView.getRefreshableView().setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		return mListView;

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Avoids a second request when the view is recreated while the adapter still holds items.
		if (mAdapter.getCount() > 0) {
			setLoading(false);
		} else {
			getTravelNotes();
		}
	}

	@Override
	protected void switchShowState() {
		super.switchShowState();
	}

	@Override
	protected void switchHideState() {
		super.switchHideState();
	}

	private void getTravelNotes() {
		getTravelNotes("");
	}

	/**
	 * Builds the request for page mPageIndex. The strategy request always gets an empty keyword,
	 * whatever is passed in; the note request carries the keyword and type. The hash-code tag lets
	 * the result handlers ignore results meant for other instances.
	 */
	private void getTravelNotes(String keyWord) {
		if (type == 3) {
			GetStrategyListRequest request = new GetStrategyListRequest();
			request.setPageCount(mPageCount);
			request.setPageIndex(mPageIndex);
			request.setStatus(Integer.toString(status));

			request.setKeyword("");

			final GetStragegyListJob job = new GetStragegyListJob(request, String.valueOf(hashCode()));
			TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);

		} else {
			GetTravelNoteListRequest request = new GetTravelNoteListRequest();
			request.setPageCount(mPageCount);
			request.setPageIndex(mPageIndex);
			request.setStatus(Integer.toString(status));
			request.setType(Integer.toString(type)); // 图片游记类型：1,图片游记
														// 2,短视频
			request.setKeyword(keyWord);
			final GetTravelNoteListJob job = new GetTravelNoteListJob(request, String.valueOf(hashCode()));
			TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Converts the list position to an adapter position by removing the header rows the list
		// view adds.
		final int realPosition = position
				- mListView.getRefreshableView().getHeaderViewsCount();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Only the note adapter holds a controller to release; the strategy adapter needs no
		// cleanup.
		if (mAdapter instanceof TravelNoteListAdapter) {
			((TravelNoteListAdapter) mAdapter).clearController();
		}
		
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetTravelNoteListResult(
			final GetTravelNoteListResultEvevnt event) {

		// Every registered instance receives every result event, so only the one whose hash code
		// matches the tag handles it.
		if (String.valueOf(hashCode()).equals(event.getTag())) {
			// The refresh indicator is stopped whatever the outcome.
			mListView.onRefreshComplete();
			// Success needs both job state 0 and response status "0"; anything else falls to the
			// error branches below.
			if (event.getState() == 0
					&& event.getResponse().getStatus().equals("0")) {
				// Clearing on page 0 makes a refresh or new search replace the list instead of
				// appending to it.
				if (isSearchPage) {
					if (mSearchPageIndex == 0) {
						mAdapter.clear();
					}

					mSearchPageIndex++;
				} else {
					if (mPageIndex == 0) {
						mAdapter.clear();
					}
				}

				// The note list always allows both directions, even after an empty page.
				mListView.setMode(PullToRefreshBase.Mode.BOTH);

				if (event.getResponse().getList().size() > 0) {
					mAdapter.addAll(event.getResponse().getList());
					mAdapter.notifyDataSetChanged();

					setLoading(false);
				} else {
					// The search counter has already been advanced here, so a first search page
					// shows up as 1. For example, an empty first search goes from 0 to 1, the test
					// 1 > 1 fails, and the empty state is shown. An empty later page only shows
					// the "no more data" toast.
					if (isSearchPage ? mSearchPageIndex > 1 : mPageIndex > 0) {
						ToastUtil.showToast(getActivity(),
								R.string.nomore_data);
					} else {
						setEmpty();
					}
				}

			} else if (mAdapter.getCount() == 0) {
				// A failure with nothing on screen shows the full error view; retry reloads the
				// normal list at the current mPageIndex.
				setDefaultErrorMessage(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getTravelNotes();
					}
				});
			} else {
				// A failure with items shown undoes the pull-up increment, so the next pull-up
				// asks for the same page again. The search counter needs no rollback because it
				// only advances on success.
				if (!isSearchPage && mPageIndex > 0) {
					mPageIndex--;
				}
				String message = event.getResponse() != null ? event
						.getResponse().getMsg() : event.getMessage();
				Toast.makeText(TravelboxApplication.getAppInstance(), message,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	// 更新 攻略列表
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetStrategyListResult(
			final GetStrategyListResultEvevnt event) {
		if (String.valueOf(hashCode()).equals(event.getTag())) {
			mListView.onRefreshComplete();
			if (event.getState() == 0
					&& event.getResponse().getStatus().equals("0")) {
				if (isSearchPage) {
					if (mSearchPageIndex == 0) {
						mAdapter.clear();
					}

					mSearchPageIndex++;
				} else {
					if (mPageIndex == 0) {
						mAdapter.clear();
					}
				}
				// For example, 7 items set mIsEnd, and the list then allows only pull-down.
				// Exactly 10 items keep both directions open.
				mIsEnd = event.getResponse().getList().size() != 10;
				mListView
						.setMode(mIsEnd ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);

				if (event.getResponse().getList().size() > 0) {
					mAdapter.addAll(event.getResponse().getList());
					mAdapter.notifyDataSetChanged();

					setLoading(false);
				} else if (isSearchPage ? mSearchPageIndex <= 1 : mPageIndex <= 0) {
					setEmpty();
				}

			} else if (mAdapter.getCount() == 0) {
				setDefaultErrorMessage(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getTravelNotes();
					}
				});
			} else {
				if (!isSearchPage && mPageIndex > 0) {
					mPageIndex--;
				}
				String message = event.getResponse() != null ? event
						.getResponse().getMsg() : event.getMessage();
				Toast.makeText(TravelboxApplication.getAppInstance(), message,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting both counters makes the result handler clear the adapter before adding the
		// first page.
		mPageIndex = 0;
		mSearchPageIndex = 0;

		if (null != mSearchEditor) {
			searchText = mSearchEditor.getText().toString();
		}

		if (isSearchPage) {
			doSearch();
		} else {
			getTravelNotes();
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// mPageIndex is incremented in both modes; in search mode doSearch uses mSearchPageIndex,
		// which already advanced on the last success.
		mPageIndex++;

		if (null != mSearchEditor) {
			searchText = mSearchEditor.getText().toString();
		}

		if (isSearchPage) {
			doSearch();
		} else {
			getTravelNotes();
		}
	}

	@Override
	protected void onLoginSuccess() {
		// Reloads the current page of the normal list after login.
		getTravelNotes();
	}

	/**
	 * Set by onFragmentSelected and cleared by onFragmentUnSelected. onResume and onPause report
	 * analytics only while it is true, so page timing covers only the visible tab.
	 */
	private boolean isSelected;

	@Override
	public void onResume() {
		super.onResume();
		// The page name comes from type and status; for example, type 2 with status 3 reports
		// "短视频-热门". Any other status value reports nothing.
		if (isSelected) {
			if (type == 1) {
				if (status == 1) {
					AnalyticalProxy.onPageStart("图片游记-最新");
				} else if (status == 3) {
					AnalyticalProxy.onPageStart("图片游记-热门");
				} else if (status == 4) {
					AnalyticalProxy.onPageStart("图片游记-关注");
				}

			} else if (type == 2) {
				if (status == 1) {
					AnalyticalProxy.onPageStart("短视频-最新");
				} else if (status == 3) {
					AnalyticalProxy.onPageStart("短视频-热门");
				} else if (status == 4) {
					AnalyticalProxy.onPageStart("短视频-关注");
				}
			} else if (type == 3) {
				if (status == 1) {
					AnalyticalProxy.onPageStart("游记攻略-最新");
				} else if (status == 3) {
					AnalyticalProxy.onPageStart("游记攻略-热门");
				} else if (status == 4) {
					AnalyticalProxy.onPageStart("游记攻略-关注");
				}
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the same page name that onResume or onFragmentSelected started.
		if (isSelected) {
			if (type == 1) {
				if (status == 1) {
					AnalyticalProxy.onPageEnd("图片游记-最新");
				} else if (status == 3) {
					AnalyticalProxy.onPageEnd("图片游记-热门");
				} else if (status == 4) {
					AnalyticalProxy.onPageEnd("图片游记-关注");
				}

			} else if (type == 2) {
				if (status == 1) {
					AnalyticalProxy.onPageEnd("短视频-最新");
				} else if (status == 3) {
					AnalyticalProxy.onPageEnd("短视频-热门");
				} else if (status == 4) {
					AnalyticalProxy.onPageEnd("短视频-关注");
				}
			} else if (type == 3) {
				if (status == 1) {
					AnalyticalProxy.onPageEnd("游记攻略-最新");
				} else if (status == 3) {
					AnalyticalProxy.onPageEnd("游记攻略-热门");
				} else if (status == 4) {
					AnalyticalProxy.onPageEnd("游记攻略-关注");
				}
			}
		}
	}
	
	@Override
	public void onFragmentSelected() {
		isSelected = true;

		// Starts the analytics page right away, because selection can happen while the fragment is
		// already resumed.
		if (type == 1) {
			if (status == 1) {
				AnalyticalProxy.onPageStart("图片游记-最新");
			} else if (status == 3) {
				AnalyticalProxy.onPageStart("图片游记-热门");
			} else if (status == 4) {
				AnalyticalProxy.onPageStart("图片游记-关注");
			}

		} else if (type == 2) {
			if (status == 1) {
				AnalyticalProxy.onPageStart("短视频-最新");
			} else if (status == 3) {
				AnalyticalProxy.onPageStart("短视频-热门");
			} else if (status == 4) {
				AnalyticalProxy.onPageStart("短视频-关注");
			}
		} else if (type == 3) {
			if (status == 1) {
				AnalyticalProxy.onPageStart("游记攻略-最新");
			} else if (status == 3) {
				AnalyticalProxy.onPageStart("游记攻略-热门");
			} else if (status == 4) {
				AnalyticalProxy.onPageStart("游记攻略-关注");
			}
		}
	}

	@Override
	public void onFragmentUnSelected() {
		super.onFragmentUnSelected();

		isSelected = false;
		// Mirrors onFragmentSelected so every started page name gets a matching end.
		if (type == 1) {
			if (status == 1) {
				AnalyticalProxy.onPageEnd("图片游记-最新");
			} else if (status == 3) {
				AnalyticalProxy.onPageEnd("图片游记-热门");
			} else if (status == 4) {
				AnalyticalProxy.onPageEnd("图片游记-关注");
			}

		} else if (type == 2) {
			if (status == 1) {
				AnalyticalProxy.onPageEnd("短视频-最新");
			} else if (status == 3) {
				AnalyticalProxy.onPageEnd("短视频-热门");
			} else if (status == 4) {
				AnalyticalProxy.onPageEnd("短视频-关注");
			}
		} else if (type == 3) {
			if (status == 1) {
				AnalyticalProxy.onPageEnd("游记攻略-最新");
			} else if (status == 3) {
				AnalyticalProxy.onPageEnd("游记攻略-热门");
			} else if (status == 4) {
				AnalyticalProxy.onPageEnd("游记攻略-关注");
			}
		}
	
	}

	private BGANinePhotoLayout mCurrentClickNpl;

	// 查看大图
	@Override
	public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout,
			View view, int position, TravelsDetailBean model,
			ArrayList<TravelsDetailBean> models, boolean isMore) {
		mCurrentClickNpl = ninePhotoLayout;
		// The ninth cell of a grid with more photos opens the full travel note instead of a
		// preview. The layout's tag must hold the adapter position as an Integer. The image URL is
		// taken from the first detail item, so that list must not be empty.
		if (position == 8 && isMore) {
			int pos = (int) ninePhotoLayout.getTag();
			TravelNoteBean news = (TravelNoteBean) mAdapter.getItem(pos);
			Intent intent = new Intent(getContext(), TravelsDetailActivity.class);
			intent.putExtra("travelsid",
					news.getTravelsId());
			intent.putExtra("userid", news.getFameId());
			intent.putExtra("shareurl", news.getShareUrl());
			intent.putExtra("describe", news.getRemarks());
			intent.putExtra("imgurl", news.getTravelsDetailList().get(0).getPicurl());
			intent.putExtra("username", news.getNickName());
			startActivity(intent);
		} else {
			int pos = (int) ninePhotoLayout.getTag();
			TravelNoteBean news = (TravelNoteBean) mAdapter.getItem(pos);

			// Notes with a video address open the player with the video and cover URLs. Otherwise
			// the grid's models open in the photo preview at the clicked position, with a download
			// folder on external storage.
			if(!TextUtils.isEmpty(news.getVideoaddr())){
				Intent intent = new Intent(getContext(), PLVideoViewActivity.class);
				intent.putExtra("videoSrc",news.getVideoaddr()) ;
				intent.putExtra("picSrc", news.getVideopicurl());
				startActivity(intent);
			}else{
				File downloadDir = new File(Environment.getExternalStorageDirectory(), "TravelboxDownload");
				getContext().startActivity(
						BGAPhotoPreviewActivity.newIntent(getContext(), downloadDir, models, position, null));
			}
		}
	}

	@Override
	public boolean onLongClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout,
			View view, int position, TravelsDetailBean model,
			ArrayList<TravelsDetailBean> models) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	/**
	 * Same as getTravelNotes except that it uses mSearchPageIndex and searchText; here the
	 * strategy request does get the keyword.
	 */
	private void doSearch() {
		if (type == 3) {
			GetStrategyListRequest request = new GetStrategyListRequest();
			request.setPageCount(mPageCount);
			request.setPageIndex(mSearchPageIndex);
			request.setStatus(Integer.toString(status));
			request.setKeyword(searchText);

			final GetStragegyListJob job = new GetStragegyListJob(request, String.valueOf(hashCode()));
			TravelboxApplication.getAppInstance().getJobManager()
					.addJobInBackground(job);
		} else {

			GetTravelNoteListRequest request = new GetTravelNoteListRequest();
			request.setPageCount(mPageCount);
			request.setPageIndex(mSearchPageIndex);
			request.setStatus(Integer.toString(status));
			request.setType(Integer.toString(type)); // 图片游记类型：1,图片游记
														// 2,短视频
			request.setKeyword(searchText);

			final GetTravelNoteListJob job = new GetTravelNoteListJob(request,
					String.valueOf(hashCode()));
			TravelboxApplication.getAppInstance().getJobManager()
					.addJobInBackground(job);
		}
	}

	/**
	 * Starting at page 0 makes the first search result replace the current list.
	 */
	private void startSearch(String keyWord) {
		searchText = keyWord;
		mSearchPageIndex = 0;
		isSearchPage = true;
		doSearch();
	}

	@Override
	public void backClick() {
		// Leaving search resets both counters, so the normal list reloads from page 0 and replaces
		// the search results.
		isSearchPage = false;
		mSearchPageIndex = 0;
		mPageIndex = 0;
		getTravelNotes();
	}

	@Override
	public void startSearchClick(String searchStr) {
		mSearchPageIndex = 0;
		startSearch(searchStr);

		AnalyticalProxy.onEvent(getContext(), "darensousuo") ;

	}

	@Override
	public void onEditorTextChanged() {
		// Editing the query restarts search paging, so the next search begins at the first page.
		mSearchPageIndex = 0;
	}

	@Override
	public void onOnEditorActionClick(String searchStr) {
		mSearchPageIndex = 0;
		startSearch(searchStr);
	}

}
