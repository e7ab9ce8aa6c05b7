/*
 * Drives a pull-to-refresh list of travel agents. It queues background jobs for either the paged
 * agent list or a keyword search, receives their GetAgentListResultEvent on the main thread
 * through EventBus, and feeds the rows into HotClubAdapter. The isSearch flag is shared state:
 * each fetch method sets it, both subscribers check it to decide which one handles an event, and
 * the adapter reads it to choose between the search list and the hot-then-all layout. setContext
 * must be called before rows are built or messages shown, because inflation, toasts and clicks use
 * that context, and clear() cancels both job tags and unregisters from EventBus.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ClubDetailsActivity;
import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.bean.request.GetAgnetListRequest;
import com.acme.travelbox.bean.request.SearchActivityRequest;
import com.acme.travelbox.event.GetAgentListResultEvent;
import com.acme.travelbox.fragment.TravelAgentListActivityFragment;
import com.acme.travelbox.job.AgentSearchJob;
import com.acme.travelbox.job.getTravelAgentListJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.ProperRatingBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class TraveAgentListContoller {
	private Context context;
	private ViewGroup rootView;
	private HotClubAdapter mHotClubAdapter;
	/**
	 * True while a search result is expected. Both fetch methods set it before queueing their job,
	 * so it is already correct when that job's event arrives.
	 */
	private boolean isSearch = false;
	public LinearLayout AllList;
	private LinearLayout PopularList;
	private getTravelAgentListJob mJob;
	/**
	 * Page index sent with the next list request. It is set by initPageData and reset to zero by
	 * resetPageData; nothing in this class advances it.
	 */
	private int mIndex;
	/**
	 * Scratch lists rebuilt from each non-search event, then handed to the adapter: type 0 agents
	 * go to allList and type 1 agents go to hotList.
	 */
	private List<AgentBean> hotList = new ArrayList<>();
	private List<AgentBean> allList = new ArrayList<>();
	public final static int PAGE_COUNT = 5;
	private PullToRefreshListView mAgentListView;
	private ArrayList<ImageView> starGroup = new ArrayList<>(5);
	private TravelAgentListActivityFragment fragment;
	/**
	 * Whether the next non-search result extends the shown all-section rows instead of replacing
	 * them. It is set only through initPageData.
	 */
	private boolean append = false;

	/**
	 * Finds the list, attaches the adapter and registers for events, so every instance must later
	 * be released with clear(). Fetching starts with startgetAgentListJob.
	 */
	public TraveAgentListContoller(ViewGroup rootview, TravelAgentListActivityFragment fragment) {
		rootView = rootview;
		this.fragment = fragment;
		PopularList = (LinearLayout) rootview.findViewById(R.id.popular_list);
		mAgentListView = (PullToRefreshListView) rootview.findViewById(R.id.agent_list_new);
		mHotClubAdapter = new HotClubAdapter();
		mAgentListView.setAdapter(mHotClubAdapter);
		EventBus.getDefault().register(this);
		GetAgnetListRequest request = new GetAgnetListRequest();
		request.setHotPageIndex("0");
		request.setHotPageCount("-1");
		request.setPageCount(PAGE_COUNT);
		request.setPageIndex(mIndex);
	}

	/**
	 * Queues a search for the keyword with empty depart-time, price and day filters. isSearch is
	 * set before queueing, so the result goes to onAgentSearchResult and the adapter switches to
	 * the search list.
	 */
	public void doSearchAgent(String value) {
		SearchActivityRequest request = new SearchActivityRequest();
		request.setPageCount(-1);
		request.setPageIndex(0);
		request.setSearchType("2");
		request.setKeyWord(value);
		request.setDepartTime(new ArrayList<String>());
		request.setPriceRange(new ArrayList<String>());
		request.setDays(new ArrayList<String>());
		PullToRefreshListView pull = (PullToRefreshListView) rootView.findViewById(R.id.agent_list_new);
		pull.setMode(PullToRefreshBase.Mode.BOTH);
		setSearch(true);
		TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new AgentSearchJob(request, null));
	}

	public void setSearch(boolean search) {
		this.isSearch = search;
	}

	/**
	 * Stores the page index and append flag used by the next startgetAgentListJob; the request's
	 * page count always comes from PAGE_COUNT.
	 */
	public void initPageData(int index, int pageCount, boolean shouldAppend) {
		mIndex = index;
		append = shouldAppend;
	}

	public void resetPageData() {
		mIndex = 0;
	}

	public void setContext(Context con) {
		this.context = con;
	}

	/**
	 * Requests page mIndex with the hot section from page 0, after clearing isSearch so the result
	 * is handled by onAgentEvent. Mode BOTH lets the list be pulled from either end.
	 */
	public void startgetAgentListJob() {
		GetAgnetListRequest request = new GetAgnetListRequest();
		request.setHotPageIndex("0");
		request.setHotPageCount("-1");
		request.setPageCount(PAGE_COUNT);
		request.setPageIndex(mIndex);
		PullToRefreshListView pull = (PullToRefreshListView) rootView.findViewById(R.id.agent_list_new);
		pull.setMode(PullToRefreshBase.Mode.BOTH);
		setSearch(false);
		mJob = new getTravelAgentListJob(request, null);
		TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(mJob);
	}

	public void cancelAgnetListJob() {
		TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY,
				"get_agent_list_job");
	}

	public void cancelAgentSearchJob() {
		TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY,
				"search_agnet_lsit_result");
	}

	/**
	 * Call when the view goes away: both kinds of job are cancelled by tag and, once unregistered,
	 * no result event reaches this controller.
	 */
	public void clear() {
		cancelAgnetListJob();
		cancelAgentSearchJob();
		EventBus.getDefault().unregister(this);
	}

	// Both subscribers receive the same event; isSearch decides which one handles it.
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onAgentEvent(GetAgentListResultEvent event) {
		// Both scratch lists are emptied first, so after the loop they hold only this event's
		// agents.
		if (!isSearch) {
			hotList.clear();
			allList.clear();
			if (event.getState() == 0 && event.getResponse() != null) {
				if (event.getResponse().getStatus().equals("0")) {
					fragment.setLoading(false);
					if (event.getResponse().getmAgentList().size() > 0) {
						for (AgentBean bean : event.getResponse().getmAgentList()) {
							// A non-numeric type makes parseInt throw; types other than 0 and 1
							// are dropped, and contains() relies on AgentBean equality to skip
							// duplicates within the page.
							switch (Integer.parseInt(bean.getmType())) {
							case 0:
								if (!allList.contains(bean)) {
									allList.add(bean);
								}
								break;
							case 1:
								if (!hotList.contains(bean)) {
									hotList.add(bean);
								}
								break;
							default:
								break;
							}

						}
					} else {
						// An empty page shows the empty state only when no rows are shown yet;
						// with rows already shown it is reported as the end of the data.
						if (mHotClubAdapter.getCount() == 0) {
							fragment.setEmpty();
						} else {
							ToastUtil.showToast(context, R.string.nomore_data);
						}

					}
				} else {
					// A non-success status shows the server message; the error placeholder
					// replaces the list only when nothing is shown yet.
					Toast.makeText(TravelboxApplication.getAppInstance(), event.getResponse().getMsg(),
							Toast.LENGTH_LONG).show();

					if (mHotClubAdapter.getCount() == 0) {
						fragment.setDefaultErrorMessage();
					}
					event.getMessage();
					event.getState();
				}
			} else if (event.getState() == 1) {
				// State 1 shows the default error placeholder only on an empty list; rows already
				// shown stay.
				if (mHotClubAdapter.getCount() == 0) {
					fragment.setDefaultErrorMessage();
				}
			}
			// This runs only on a successful response, so a failure leaves the shown rows as they
			// are.
			if (event.getState() == 0 && event.getResponse() != null
					&& event.getResponse().getStatus().equals("0")) {
				mHotClubAdapter.update(hotList, allList, new ArrayList<AgentBean>(), append);
			}
			// An appended page that brought entries but no all-section entries while rows are
			// still shown counts as the end of the data.
			if (append && allList.size() == 0 && hotList.size() > 0 && mHotClubAdapter.getCount() != 0) {
				ToastUtil.showToast(context, R.string.nomore_data);
			}
			// The refresh indicator is stopped for every handled event, success or failure, so a
			// pull does not keep spinning.
			PullToRefreshListView pull = (PullToRefreshListView) rootView.findViewById(R.id.agent_list_new);
			if (pull.isRefreshing()) {
				pull.onRefreshComplete();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onAgentSearchResult(GetAgentListResultEvent event) {
		// Runs only while a search is expected. Any result replaces all rows with the search list,
		// so search results are never appended.
		if (isSearch) {
			if (event.getState() == 0 && event.getResponse() != null) {
				if (event.getResponse().getStatus().equals("0")) {
					fragment.setLoading(false);
					if (event.getResponse().getmAgentList().size() > 0) {
						mHotClubAdapter.update(new ArrayList<AgentBean>(), new ArrayList<AgentBean>(),
								event.getResponse().getmAgentList(), false);
					} else {
						// An empty search clears every row and reveals the null_container view.
						mHotClubAdapter.update(new ArrayList<AgentBean>(), new ArrayList<AgentBean>(),
								new ArrayList<AgentBean>(), false);
						rootView.findViewById(R.id.null_container).setVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(TravelboxApplication.getAppInstance(), event.getResponse().getMsg(),
							Toast.LENGTH_LONG).show();

					if (mHotClubAdapter.getCount() == 0) {
						fragment.setDefaultErrorMessage();
					}
					event.getMessage();
					event.getState();
				}

			} else if (event.getState() == 1) {

			}
			// As in onAgentEvent, the refresh indicator is stopped whatever the outcome.
			PullToRefreshListView pull = (PullToRefreshListView) rootView.findViewById(R.id.agent_list_new);
			if (pull.isRefreshing()) {
				pull.onRefreshComplete();
			}
		}
	}

	/**
	 * Shows either the search list alone or the hot list followed by the all list as one sequence.
	 * getCount sums all three lists, and update empties the lists not used by the current mode so
	 * the sum matches what is shown.
	 */
	public class HotClubAdapter extends BaseAdapter {
		private ArrayList<AgentBean> mHotList = new ArrayList<AgentBean>();
		private ArrayList<AgentBean> mAllList = new ArrayList<AgentBean>();
		private ArrayList<AgentBean> mSearchList = new ArrayList<AgentBean>();

		public void clearData() {
			this.mHotList.clear();
			this.mAllList.clear();
			this.mSearchList.clear();
			notifyDataSetChanged();
		}

		/**
		 * In search mode only searchList is kept. Otherwise hot rows are replaced unless
		 * appending, and all rows are replaced or extended: with 5 all rows shown and append true,
		 * a page of 5 gives 10 all rows and the hot rows stay unchanged; with append false both
		 * lists become the new page.
		 */
		public synchronized void update(List<AgentBean> hotlist, List<AgentBean> alist, List<AgentBean> searchList,
				boolean append) {
			if (isSearch) {
				this.mHotList.clear();
				this.mAllList.clear();
				this.mSearchList.clear();
				this.mSearchList.addAll(searchList);
			} else {
				this.mSearchList.clear();
				if (this.mHotList != null && !append) {
					this.mHotList.clear();
					mHotList.addAll(hotlist);
				}
				if (mAllList != null && mAllList.size() > 0 && !append) {
					this.mAllList.clear();

				}
				mAllList.addAll(alist);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mHotList.size() + mAllList.size() + mSearchList.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions below the hot count map into mHotList and the rest into mAllList offset by
			// that count; with 3 hot rows, position 4 is all-list entry 1.
			return (isSearch) ? mSearchList.get(position)
					: position >= mHotList.size() ? mAllList.get(position - mHotList.size()) : mHotList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				// Inflation uses the controller's context, which setContext must supply. Each new
				// row gets the shared click listener and carries its holder as tag.
				convertView = LayoutInflater.from(context).inflate(R.layout.agnet_list_all_fix_layout, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.agentTitle = (TextView) convertView.findViewById(R.id.agent_title);
				viewHolder.scanCount = (TextView) convertView.findViewById(R.id.scan_count);
				viewHolder.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
				viewHolder.vipNumber = (TextView) convertView.findViewById(R.id.member_count);
				viewHolder.desc = (TextView) convertView.findViewById(R.id.agent_desc);
				viewHolder.agentAvatar = (SimpleDraweeView) convertView.findViewById(R.id.agentAvatar);
				viewHolder.properRatingBar = (ProperRatingBar) convertView.findViewById(R.id.lowerRatingBar);
				viewHolder.listDiver = convertView.findViewById(R.id.list_diver);
				convertView.setOnClickListener(mOnClickListener);
				convertView.setTag(viewHolder);
				convertView.setClickable(true);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			AgentBean bean;
			// Recycled rows may have hidden the divider, so it is shown again before the
			// per-position choice.
			viewHolder.listDiver.setVisibility(View.VISIBLE);
			if (isSearch) {
				bean = mSearchList.get(position);
				convertView.findViewById(R.id.agentAllTitle).setVisibility(View.GONE);
			} else {
				// The first hot row gets the hot heading without the top divider; the first all
				// row gets the all heading with it. With 3 hot rows, position 0 and position 3
				// show headings; with no hot rows, position 0 takes the all heading.
				if (position == 0 && mHotList.size() > 0) {
					bean = mHotList.get(position);
					convertView.findViewById(R.id.agentAllTitle).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.diver).setVisibility(View.GONE);
					((TextView) convertView.findViewById(R.id.all_title)).setText("热门俱乐部");
				} else if (position == mHotList.size()) {
					bean = mAllList.get(position - mHotList.size());
					convertView.findViewById(R.id.agentAllTitle).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.diver).setVisibility(View.VISIBLE);
					((TextView) convertView.findViewById(R.id.all_title)).setText("全部俱乐部");
				} else {
					// Other rows hide the header, and the last hot row hides its list divider,
					// e.g. position 2 when there are 3 hot rows.
					convertView.findViewById(R.id.agentAllTitle).setVisibility(View.GONE);
					if (position >= mHotList.size()) {
						bean = mAllList.get(position - mHotList.size());
					} else {
						bean = mHotList.get(position);
					}
					viewHolder.listDiver.setVisibility(position == mHotList.size() - 1 ? View.GONE : View.VISIBLE);
				}
			}
			// The bean is kept in the holder, so the click listener, which reads the tag, opens
			// the agent currently bound to a recycled row.
			viewHolder.agentBean = bean;

			viewHolder.agentAvatar.setImageURI(Uri.parse(bean.getmPicurl()));
			viewHolder.agentTitle.setText(bean.getmName());
			// The point value is parsed as an integer for the rating bar; a non-numeric value
			// throws.
			viewHolder.properRatingBar.setRating(Integer.parseInt(bean.getmPoint()));

			viewHolder.scanCount.setText(String.format("%s次浏览", bean.getmViewsum()));
			viewHolder.commentCount.setText(String.format("%s次评论", bean.getmCommendsum()));
			viewHolder.vipNumber.setText(String.format("%s会员", bean.getmClubnumber()));
			viewHolder.desc.setText(bean.getmDesc());
			return convertView;
		}

		private View.OnClickListener mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder viewHolder = (ViewHolder) v.getTag();
				ClubDetailsActivity.jump(context, viewHolder.agentBean);
			}
		};
	}

	public static class ViewHolder {
		AgentBean agentBean;
		SimpleDraweeView agentAvatar;
		TextView agentTitle;
		TextView scanCount;
		TextView commentCount;
		TextView vipNumber;
		TextView desc;
		ProperRatingBar properRatingBar;
		View listDiver;
	}

	/**
	 * The caller's lists become the scratch lists, and the next non-search event clears them in
	 * place, emptying the caller's lists too.
	 */
	public void setData(List<AgentBean> hotList, List<AgentBean> allList) {
		this.hotList = null;
		this.allList = null;
		this.hotList = hotList;
		this.allList = allList;
	}
}
