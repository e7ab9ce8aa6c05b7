/*
 * Fills a ListView with an activity's introduction. A header is built from the detail bean:
 * places, days, an optional slogan block, an optional tour-leader block, interest tags and the
 * description. Optional footers show expense details and warm tips, and a TextImageMixAdapter
 * holds the brief-info items. Calling initActivityDetailsInfo again first removes the header and
 * footers it added before, so repeated calls replace rather than stack them. In history mode the
 * footers are skipped.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.support.v7.widget.ViewStubCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.bean.ExpenseDetailBean;
import com.acme.travelbox.widget.HeaderImageView;

import java.util.ArrayList;

/**
 * 详情介绍.
 */
public class ActivityDetailsInfoController {
	private ListView mParent;

	/**
	 * Footers added by the last init are kept here so removeFoots can take them off mParent.
	 */
	private ArrayList<View> mFoots = new ArrayList<View>();
	private View mHeader;

	private TextImageMixAdapter mAdapter = new TextImageMixAdapter();
	private final boolean isHistoryMode;

	public ActivityDetailsInfoController(boolean isHistoryMode) {
		this.isHistoryMode = isHistoryMode;
	}

	/**
	 * 初始化
	 */
	public void initActivityDetailsInfo(ListView parent, ActivityDetailBean dao) {
		// Old footers come off the previously stored ListView before mParent is overwritten.
		if (!mFoots.isEmpty()) {
			removeFoots();
		}

		this.mParent = parent;
		final Context context = parent.getContext();

		// The previous header is removed and a fresh one inflated, which also gives fresh
		// ViewStubs that can be inflated again.
		if (mHeader != null) {
			parent.removeHeaderView(mHeader);
		}
		// Passing the parent with attachToRoot false gives list layout params without attaching,
		// since addHeaderView attaches the header further down.
		mHeader = LayoutInflater.from(context).inflate(
				R.layout.layout_travel_details_content_introduce, parent, false);

		(((TextView) mHeader.findViewById(R.id.introduce_title))).setText(Html
				.fromHtml(context.getString(R.string.introduce)));
		((TextView) mHeader.findViewById(R.id.travel_start_place)).setText(Html
				.fromHtml(context.getString(R.string.format_start_place,
						dao.getDepartcity())));
		((TextView) mHeader.findViewById(R.id.travel_destination)).setText(Html
				.fromHtml(context.getString(R.string.format_destination,
						dao.getDestination())));
		((TextView) mHeader.findViewById(R.id.travel_days)).setText(Html
				.fromHtml(context.getString(R.string.format_travel_days,
						dao.getDays())));

		// The slogan block is inflated only when its text is non-empty.
		if (!TextUtils.isEmpty(dao.getJuHuoWord())) {
			ViewStubCompat juhuoStub = (ViewStubCompat) mHeader
					.findViewById(R.id.stub_juhuo_word_info);
			View juhiWordView = juhuoStub.inflate();
			((TextView) juhiWordView.findViewById(R.id.juhuo_word))
					.setText(dao.getJuHuoWord());
		}
		// The tour-leader block needs a non-empty id other than "-1"; the avatar is set only when
		// a picture URL exists, while setDaren(true) is applied either way.
		if (!TextUtils.isEmpty(dao.getTourLeaderID()) && !"-1".equals(dao.getTourLeaderID())) {
			ViewStub stub = (ViewStub) mHeader
					.findViewById(R.id.stub_tour_leader_info);
			View travelLeaderInfoView = stub.inflate();
			HeaderImageView headerImageView = (HeaderImageView)mHeader
					.findViewById(R.id.header_img);
			if (!TextUtils.isEmpty(dao.getTourLeaderHeaderPicUrl())) {
				headerImageView.setImageURI(dao
						.getTourLeaderHeaderPicUrl());
			}
			headerImageView.setDaren(true);
			TextView tourLeaderName = (TextView) travelLeaderInfoView
					.findViewById(R.id.tour_leader_name);
			tourLeaderName.setText(dao.getTourLeaderName());
		}
		StringBuilder builder = new StringBuilder();
		// Interest tag names are joined with commas and no spaces, so names a, b, c give "a,b,c",
		// and an empty list gives an empty string.
		int count = dao.getIntrestTagList().size();
		for (int i = 0; i < count; i++) {
			builder.append(dao.getIntrestTagList().get(i).getName());
			if (i < count - 1) {
				builder.append(",");
			}
		}
		((TextView) mHeader.findViewById(R.id.travel_tags)).setText(Html
				.fromHtml(context.getString(R.string.format_travel_tag,
						builder.toString())));
		((TextView) mHeader.findViewById(R.id.introduce_content))
				.setText(dao.getDesc());
		parent.addHeaderView(mHeader);
		
		if(!isHistoryMode){
			addFootView(parent, dao);
		}

		// The adapter is emptied and refilled with the brief-info items, then set last, after the
		// header and footers are registered with the ListView.
		mAdapter.clear();
		mAdapter.addAll(dao.getBriefinfo());

		parent.setAdapter(mAdapter);
	}

	private void addFootView(ListView parent, ActivityDetailBean dao) {

		final Context context = parent.getContext();
		// The expense footer is added only when the list has at least one item.
		if (null != dao.getExpenselist()
				&& dao.getExpenselist().size() > 0) {
			View foot = LayoutInflater.from(context).inflate(
					R.layout.layout_travel_details_foot, parent, false);
			((TextView) foot.findViewById(R.id.activity_deatils_foot_title))
					.setText(R.string.charge_details);
			TextView content = ((TextView) foot
					.findViewById(R.id.activity_deatils_foot_content));
			StringBuilder builder = new StringBuilder();
			// Each item with a category starts a bold heading line, preceded by a line break
			// except on the first item, while an item without one appends its desc straight after
			// the previous text. For example, (A,x), (empty,y), (B,z) build
			// <b>A</b><br>xy<br><b>B</b><br>z.
			for (int i = 0; i < dao.getExpenselist().size(); i++) {
				ExpenseDetailBean item = dao.getExpenselist().get(i);
				if (!TextUtils.isEmpty(item.getCategory())) {
					if (i != 0) {
						builder.append("<br>");
					}
					builder.append("<b>").append(item.getCategory())
							.append("</b>").append("<br>");
				}
				builder.append(item.getDesc());
			}
			content.setText(Html.fromHtml(builder.toString()));

			parent.addFooterView(foot);
			mFoots.add(foot);
		}
		// Warm tips are shown as plain text, not parsed as HTML, with a 50dp bottom padding under
		// them.
		if (!TextUtils.isEmpty(dao.getWarmtips())) {
			View foot = LayoutInflater.from(context).inflate(
					R.layout.layout_travel_details_foot, parent, false);

			((TextView) foot.findViewById(R.id.activity_deatils_foot_title))
					.setText(R.string.warm_tips);
			TextView content = (TextView) foot
					.findViewById(R.id.activity_deatils_foot_content);
			content.setText(dao.getWarmtips());
			content.setPadding(
					content.getPaddingLeft(),
					content.getPaddingTop(),
					content.getPaddingRight(),
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 50.0F, content
									.getResources().getDisplayMetrics()));
			parent.addFooterView(foot);
			mFoots.add(foot);
		}
	}

	/**
	 * Does nothing before the first init, when mParent is still null.
	 */
	private void removeFoots() {
		if (null != mParent) {
			if (!mFoots.isEmpty()) {
				for (int i = 0; i < mFoots.size(); i++) {
					mParent.removeFooterView(mFoots.get(i));
				}

				mFoots.clear();
			}
		}
	}
}
