/*
 * Shows an agent's profile page: AgentActivity only hosts AgentFragment, which reads the AgentBean
 * from the "club" intent extra and drives everything else. After the views are found and listeners
 * bound, an AgentDataLoader bound to the root view loads the agent's info and paged content by
 * agent id, with pageIndex tracking the next page. Pulling down reloads the info and restarts at
 * page 0, and pulling up loads the next page. Products, description blocks and comments fill three
 * adapters; the product and comment lists are stretched to full content height so they scroll
 * inside the outer pull-to-refresh scroll view.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.bean.AgentProductBean;
import com.acme.travelbox.bean.BriefBean;
import com.acme.travelbox.bean.CommentBean;
import com.acme.travelbox.widget.AbScrollListView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import util.DensityUtils;
import util.ScreenUtils;
import util.ToastUtils;
import loader.AgentDataLoader;
import analytics.Analytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class AgentActivity extends BaseActivity implements View.OnTouchListener {

	private AgentBean agent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_container);
		// Adds the fragment only on first creation, so a recreated activity keeps the one the
		// fragment manager restored.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new AgentFragment()).commit();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning false leaves every touch to the views underneath.
		return false;
	}

	public static class AgentFragment extends Fragment implements View.OnTouchListener,
			PullToRefreshBase.OnRefreshListener2<ScrollView> {
		public ListView productListView;
		public PullToRefreshScrollView refreshScrollView;
		public AbScrollListView commentListView;
		public CommentAdapter commentAdapter;
		public ProductAdapter productAdapter;

		public ImageView addPostButton;
		private ImageView backButton;
		private TextView titleView;
		ScrollView scrollView;
		LinearLayout listBodyLayout;
		private SimpleDraweeView agentPicView;
		AgentBean agent;
		private TextView commentCountView;
		private TextView scanCountView;
		private View titleBar;
		private ScrollView detailScrollView;
		private RelativeLayout productMoreLayout;
		private AbScrollListView descListView;
		private AgentDataLoader agentDataLoader;
		/**
		 * Next page to request. loadNextPage passes the current value and then increments it.
		 * Pull-down, onStop, onDestroyView and onDestroy each reset it to 0.
		 */
		private int pageIndex = 0;
		long lastRefreshTime = -1;
		/**
		 * The five header star views in order, filled by initViews and painted by setReputation.
		 */
		private ArrayList<ImageView> reputationStars = new ArrayList<ImageView>(5);
		private String descExtra;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public void onResume() {
			super.onResume();
			Analytics.onPageStart(getClass().getSimpleName());
			Analytics.onResume(getActivity());
		}

		@Override
		public void onPause() {
			super.onPause();
			Analytics.onPageEnd(getClass().getSimpleName());
			Analytics.onPause(getActivity());
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return LayoutInflater.from(getActivity()).inflate(R.layout.agent_layout, null);
		}

		/**
		 * Expects rep from 0 to the list size. Stars 0 to rep-1 get the good image and the rest
		 * the bad one, so rep 3 lights stars 0 to 2 and darkens 3 and 4. With rep 0, repRound is
		 * -1: the first loop does nothing and the second darkens all five.
		 */
		public void setReputation(ArrayList<ImageView> reputationStars, final int rep) {
			int repRound = rep - 1;
			for (int i = repRound; i >= 0; i--) {
				reputationStars.get(i).setBackgroundResource(R.mipmap.good_reputation);
			}
			for (int i = repRound; i < reputationStars.size() - 1; i++) {
				reputationStars.get(i + 1).setBackgroundResource(R.mipmap.bad_reputation);
			}
		}

		/**
		 * Must run after onCreateView because every lookup goes through getView(). It also has to
		 * run before bindListeners, which uses titleBar, addPostButton, productMoreLayout and
		 * backButton.
		 */
		public void initViews() {
			productAdapter = new ProductAdapter();
			commentAdapter = new CommentAdapter();
			productListView = (ListView) getView().findViewById(R.id.product_list);
			commentListView = (AbScrollListView) getView().findViewById(R.id.commned_area);
			refreshScrollView = (PullToRefreshScrollView) getView()
					.findViewById(R.id.pro_scroll);
			addPostButton = (ImageView) getView().findViewById(R.id.add_post);
			backButton = (ImageView) getView().findViewById(R.id.back_img);
			titleView = (TextView) getView().findViewById(R.id.title_text);
			scanCountView = (TextView) getView().findViewById(R.id.scan_count);
			commentCountView = (TextView) getView().findViewById(R.id.comment_count);
			productMoreLayout = (RelativeLayout) getView().findViewById(R.id.product_more);
			descListView = (AbScrollListView) getView().findViewById(R.id.desc);
			TextView titleText = (TextView) getView().findViewById(R.id.title_text);
			titleText.setText("星程假期");
			titleBar = getView().findViewById(R.id.title_bar);
			reputationStars.add((ImageView) getView().findViewById(R.id.image1));
			reputationStars.add((ImageView) getView().findViewById(R.id.image2));
			reputationStars.add((ImageView) getView().findViewById(R.id.image3));
			reputationStars.add((ImageView) getView().findViewById(R.id.image4));
			reputationStars.add((ImageView) getView().findViewById(R.id.image5));
			productListView.setAdapter(productAdapter);
			agentPicView = (SimpleDraweeView) getView().findViewById(R.id.agent_pic);

			// give the remote image a fancy height
			agentPicView.getLayoutParams().height = (int) (ScreenUtils
					.getScreenSize(getContext())[0] / 1.66f);

			getActivity().getIntent().getStringExtra("Desc");
			descExtra = getActivity().getIntent().getStringExtra("");

			// The loader is bound to the fragment's root view and released in onDestroy.
			agentDataLoader = new AgentDataLoader(getActivity());
			agentDataLoader.bindView((ViewGroup) getView());
			commentListView.setAdapter(commentAdapter);
			descListView.setAdapter(new BriefAdapter());
			agent = (AgentBean) getActivity().getIntent()
					.getSerializableExtra("club");
			refreshScrollView.setOnRefreshListener(this);
		}

		public void goToLogin() {
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			// Uses request code 100. onActivityResult opens the post editor when any child returns
			// RESULT_OK.
			startActivityForResult(intent, 100);
		}

		public void bindListeners() {
			titleBar.setOnClickListener(new TitleBarClickListener(this));
			addPostButton.setOnClickListener(new AddPostClickListener(this));
			productMoreLayout.setOnClickListener(new MoreProductClickListener(this));
			backButton.setOnClickListener(new BackClickListener(this));
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			initViews();
			bindListeners();
			agent = (AgentBean) getActivity().getIntent()
					.getSerializableExtra("club");
			if (agent != null) {
				((TextView) getView().findViewById(R.id.title_text)).setText(agent.getName());
			}
			scrollView = refreshScrollView.getRefreshableView();
			// BOTH enables pull-down, which reloads from page 0, and pull-up, which requests the
			// next page.
			refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
			listBodyLayout = (LinearLayout) getView().findViewById(R.id.listBody);
			loadAgentInfo();
			loadNextPage();
			setListViewHeight(productListView);
			setListViewHeight(commentListView);
			scrollView.smoothScrollTo(0, 0);
		}

		private void loadAgentInfo() {
			// Without an agent from the "club" extra nothing is loaded; loadNextPage behaves the
			// same way.
			if (agent != null) {
				agentDataLoader.loadAgentInfo(agent.getId());
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// The loader is released here, so it is not used again after the fragment is
			// destroyed.
			agentDataLoader.release();
			pageIndex = 0;
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			pageIndex = 0;
		}

		@Override
		public void onStop() {
			super.onStop();
			pageIndex = 0;
		}

		private void loadNextPage() {
			if (agent != null) {
				// Post-increment: with pageIndex 2 this requests page 2 and leaves 3 for the next
				// call.
				agentDataLoader.loadPage(agent.getId(), pageIndex++);
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Result code 1015 carries a numeric "status" extra. Statuses 1, 2 and 3 each show a
			// different toast and then request the next page, and any other value does nothing.
			// Neither branch looks at requestCode.
			if (resultCode == 1015) {
				final String status = data.getStringExtra("status");
				switch (Integer.parseInt(status)) {
				case 1:
					ToastUtils.show(getActivity(), R.string.submit_post_ok);
					loadNextPage();
					break;
				case 2:
					ToastUtils.show(getActivity(), R.string.submit_request_error);
					loadNextPage();
					break;
				case 3:
					ToastUtils.show(getActivity(), R.string.token_invalid);
					loadNextPage();
					break;
				default:
					break;
				}
			}
			// This check is independent of the 1015 branch, so any child finishing with RESULT_OK
			// opens the post editor.
			if (resultCode == Activity.RESULT_OK) {
				openEditPost();
			}
		}

		public void openEditPost() {
			Analytics.onEvent(getActivity(), "xiedianping");

			Intent intent = new Intent();
			intent.setClass(getActivity(), EditPost.class);
			intent.putExtra("club", agent);
			// Uses request code 123, and the editor's result comes back through onActivityResult.
			startActivityForResult(intent, 123);
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
			loadAgentInfo();
			pageIndex = 0;
			loadNextPage();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
			loadNextPage();
		}

		/**
		 * Returns true only when the last adapter item is on screen and its bottom edge fits
		 * within the list's height. The child index is the last visible position minus the first
		 * because getChildAt counts only on-screen children.
		 */
		public boolean isListAtBottom(ListView view) {
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				View virtualChild = view.getChildAt(view.getLastVisiblePosition()
						- view.getFirstVisiblePosition());
				if (view.getHeight() >= virtualChild.getBottom()) {
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// The event is never consumed.
			case MotionEvent.ACTION_MOVE:
				commentListView.getChildAt(commentListView
						.getLastVisiblePosition()
						- commentListView.getFirstVisiblePosition());
				break;
			default:
				break;
			}

			return false;
		}

		// Sizes the list to the total height of its items so it can sit inside the scroll view
		private void setListViewHeight(ListView listView) {
			// Each row is built fresh and measured with unspecified constraints. For example,
			// three rows of 100 px with 2 px dividers give 3*100 + 2*2 = 304 px, and an empty
			// adapter gives 0.
			BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
			if (adapter != null) {
				int totalHeight = 0;
				for (int i = 0; i < adapter.getCount(); i++) {
					View item = adapter.getView(i, null, listView);
					item.measure(0, 0);
					totalHeight += item.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				int dividerHeight = listView.getDividerHeight();
				params.height = Math.max(0, adapter.getCount() - 1) * dividerHeight + totalHeight;
				listView.setLayoutParams(params);
			}
		}

		/**
		 * Inflates a new row on every getView call without reusing convertView. Each row opens its
		 * product through ProductClickListener.
		 */
		public class ProductAdapter extends BaseAdapter {
			private ArrayList<AgentProductBean> products = new ArrayList<AgentProductBean>();

			@Override
			public int getCount() {
				return products.size();
			}

			/**
			 * Replaces the list rather than appending to it, then resizes productListView so the
			 * outer scroll view shows every row.
			 */
			public synchronized void setProducts(ArrayList<AgentProductBean> products) {
				if ((this.products != null) && (this.products.size() > 0)) {
					this.products.clear();
				}
				this.products.addAll(products);
				notifyDataSetChanged();
				setListViewHeight(productListView);
			}

			@Override
			public Object getItem(int position) {
				return products.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.pro_list_item, null);
				TextView pro_price = (TextView) view.findViewById(R.id.howmuchmoney);
				TextView pro_name = (TextView) view.findViewById(R.id.productTitle);
				SimpleDraweeView pro_img = (SimpleDraweeView) view
						.findViewById(R.id.productAvatar);
				TextView days = (TextView) view.findViewById(R.id.pro_item_days);
				TextView point = (TextView) view.findViewById(R.id.pro_item_point);

				AgentProductBean product = products.get(position);
				pro_name.setText(product.getTitle());
				pro_img.setImageURI(Uri.parse(product.getImageUrl()));
				days.setText(String.format("游玩天数:%s", product.getDays()));
				point.setText(String.format("出发地:%s", product.getDeparture()));
				pro_name.setText(product.getTitle());
				pro_price.setText(product.getPrice());
				view.setOnClickListener(new ProductClickListener(this, product));
				return view;
			}
		}

		/**
		 * Renders description blocks by type: "0" as HTML text and "1" as an image sized to the
		 * list width.
		 */
		public class BriefAdapter extends BaseAdapter {

			private ArrayList<BriefBean> briefs = new ArrayList<BriefBean>();

			@Override
			public int getCount() {
				return briefs.size();
			}

			@Override
			public Object getItem(int index) {
				return briefs.get(index);
			}

			@Override
			public long getItemId(int index) {
				return index;
			}

			public synchronized void setBriefs(List<BriefBean> briefs) {
				if ((this.briefs != null) && (this.briefs.size() > 0)) {
					this.briefs.clear();
				}
				this.briefs.addAll(briefs);
				notifyDataSetChanged();
			}

			@Override
			public View getView(int index, View convertView, ViewGroup parent) {
				BriefBean brief = briefs.get(index);
				View view = null;
				if (brief.getType().equals("0")) { // 文本类型
					view = LayoutInflater.from(getActivity()).inflate(
							R.layout.agentdetail_text_item, null);
					TextView textView = (TextView) view.findViewById(R.id.text);
					// Carriage-return-tab pairs and newlines become <br> before Html.fromHtml,
					// which would otherwise collapse them into spaces.
					textView.setText(Html
							.fromHtml(brief.getContent().replaceAll("\\r\\t", "<br>")
									.replaceAll("\\n", "<br>")));
				}

				if (brief.getType().equals("1")) { // 图片类型
					view = LayoutInflater.from(getActivity()).inflate(
							R.layout.agentdetail_image_item, null);
					final SimpleDraweeView image = (SimpleDraweeView) view
							.findViewById(R.id.image);

					// The width is read from the list itself, so images scale to its current
					// width.
					final int width = parent.getWidth();
					image.setImageURI(Uri.parse(brief.getContent()));
					image.setController(Fresco.newDraweeControllerBuilder().setUri(Uri.parse(brief.getContent()))
							.setControllerListener(new ImageResizeListener(this, image, width)).build());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, 0,
							(int) DensityUtils.dpToPx(TravelboxApplication.getContext(), 8));
					image.setLayoutParams(params);
					// The height follows the given aspect ratio only when both sizes are non-empty
					// and non-zero. For example, 600 / 1200 * a 1080 px list gives 540 px.
					// Otherwise the WRAP_CONTENT height set above stays.
					if (!TextUtils.isEmpty(brief.getHeight()) && !TextUtils.isEmpty(brief.getWidth())
							&& !brief.getHeight().equals("0") && !brief.getWidth().equals("0")) {
						image.getLayoutParams().height = (int) (Double.parseDouble(brief.getHeight())
								/ Double.parseDouble(brief.getWidth()) * parent.getWidth());
					}
				}

				return view;
			}
		}

		/**
		 * One starViews list is shared across rows. getView clears it and refills it with the new
		 * row's stars before painting, so it only ever holds the latest row's views.
		 */
		public class CommentAdapter extends BaseAdapter {
			public ArrayList<CommentBean> comments = new ArrayList<CommentBean>();
			ArrayList<ImageView> starViews = new ArrayList<ImageView>(5);
			public Comparator<CommentBean> commentComparator = new CommentComparator(
					this);

			@Override
			public int getCount() {
				return comments.size();
			}

			/**
			 * With appendMode true, existing comments are kept and the new ones are added after
			 * them; with false, they are replaced. Either way the list is then resized to fit.
			 */
			public synchronized void replaceComments(ArrayList<CommentBean> comments,
					boolean appendMode) {
				if ((this.comments != null) && (this.comments.size() > 0)
						&& !appendMode) {
					this.comments.clear();
				}
				this.comments.addAll(comments);
				notifyDataSetChanged();
				setListViewHeight(commentListView);
			}

			/**
			 * Builds a new formatter on each call and returns 0 when the text does not match the
			 * pattern.
			 */
			final long parseCommentTime(String date) {
				final SimpleDateFormat commentDateFormat = new SimpleDateFormat(
						"MMddyyyy HH:mm:ss");
				Date time = null;
				try {
					time = commentDateFormat.parse(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return time == null ? 0 : time.getTime();
			}

			@Override
			public Object getItem(int position) {
				return comments.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.commend_item, null);
				TextView commentText = (TextView) view.findViewById(R.id.cus_comment);
				SimpleDraweeView cusPic = (SimpleDraweeView) view
						.findViewById(R.id.commentAvatar);
				TextView cusName = (TextView) view.findViewById(R.id.nick_name);
				TextView comDate = (TextView) view.findViewById(R.id.comment_date);
				starViews.clear();
				starViews.add((ImageView) view.findViewById(R.id.image1));
				starViews.add((ImageView) view.findViewById(R.id.image2));
				starViews.add((ImageView) view.findViewById(R.id.image3));
				starViews.add((ImageView) view.findViewById(R.id.image4));
				starViews.add((ImageView) view.findViewById(R.id.image5));
				CommentBean comment = comments.get(position);
				// Scores are parsed as floats and rounded half up, so "3.5" lights 4 stars and
				// "3.4" lights 3.
				setReputation(starViews,
						Math.round(Float.parseFloat(comment.getScore())));
				commentText.setText(comments.get(position).getContent());
				cusName.setText(comments.get(position).getNickName());
				// Shows only the text before the first space of the comment date.
				comDate.setText(comments.get(position).getDate().split(" ")[0]);
				// Avatars are decoded at 26 dp square and auto-rotated, with AvatarImageSubscriber
				// attached to the controller.
				int imageSize = (int) DensityUtils.dpToPx(
						TravelboxApplication.getContext(), 26);
				ResizeOptions resizeOptions = new ResizeOptions(imageSize,
						imageSize);
				ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(
						Uri.parse(comments.get(position).getAvatarUrl())).setAutoRotateEnabled(true)
						.setResizeOptions(resizeOptions);
				DraweeController controller = Fresco.newDraweeControllerBuilder()
						.setImageRequest(builder.build()).setControllerListener(new AvatarImageSubscriber(this, cusPic)).build();

				cusPic.setController(controller);
				return view;
			}

		}
	}

}
