/*
 * Shows a points header followed by one row per mission taken from MyPointDao, and handles taps on
 * each row's action button. Position 0 is the header and position n maps to mission n-1. Tapping a
 * type 1 mission queues a background DoMissionRequest job tagged with its bean. The adapter,
 * registered on the EventBus in its constructor, receives the DoMissionResultEvent, raises the
 * bean's completed count, adds the returned credit to the header's point text and refreshes every
 * row. Other types open an activity instead. clear() is the only place that unregisters from the
 * EventBus.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.AdvancedSearchActivity;
import com.acme.travelbox.activity.BaseActivity;
import com.acme.travelbox.activity.MainActivity;
import com.acme.travelbox.activity.MyPointDetailsActivity;
import com.acme.travelbox.activity.PublishTravelsActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.PointMissionBean;
import com.acme.travelbox.bean.request.DoMissionRequest;
import com.acme.travelbox.dao.MyPointDao;
import com.acme.travelbox.event.DoMissionResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PointMissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Button labels indexed directly by mission type; the enabled array is used while a mission can
   * still be done, the disabled array once it is finished.
   */
  private final String[] mActionEnableString;
  private final String[] mActionDisableString;
  /**
   * Header row view, kept so the result handler can rewrite the point text in place; it is set
   * only when the header holder is created.
   */
  private View mHeader;

  private class ActionOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // The bean comes from the tag onBindViewHolder puts on the button, so a recycled row always
      // acts on the mission it currently shows.
      PointMissionBean pointMissionBean = (PointMissionBean) v.getTag();
      // Type 1 goes through a server request; the job's tag carries the bean so the result handler
      // knows which mission to update.
      if (pointMissionBean.getType() == 1) {
        DoMissionRequest request = new DoMissionRequest();
        request.setType(pointMissionBean.getType());
        BaseRequestJob<DoMissionRequest, DoMissionResultEvent> job = new BaseRequestJob<>(request,
            new DoMissionResultEvent(), DoMissionRequest.class.getSimpleName());
        job.setTag(pointMissionBean);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
        // Progress is shown only when the context is a BaseActivity; onDoActionResultEvent hides
        // it again.
        if (mContext instanceof BaseActivity) {
          ((BaseActivity) mContext).showProgress("", true);
        }
        AnalyticalProxy.onEvent(v.getContext(), "jifenqiandao");

      } else if (pointMissionBean.getType() == 2) {// 发布旅记
        Intent intent = new Intent();
        intent.setClass(mContext, PublishTravelsActivity.class);
        mContext.startActivity(intent);
        AnalyticalProxy.onEvent(v.getContext(), "jifenqufabu");

      } else if (pointMissionBean.getType() == 4 || pointMissionBean.getType() == 6) {
        Intent intent = new Intent();
        intent.putExtra("getAllLsit", "yes");
        intent.setClass(mContext, AdvancedSearchActivity.class);
        mContext.startActivity(intent);
        AnalyticalProxy.onEvent(v.getContext(), pointMissionBean.getType() == 4 ? "jifenqufenxiang" : "jifenquxiadan");

      } else {
        AnalyticalProxy.onEvent(v.getContext(), "jifenqutuijian");
        Intent intent = new Intent(mContext, MainActivity.class);
        mContext.startActivity(intent);

      }
    }
  }

  /**
   * One listener instance is shared by all mission rows.
   */
  private ActionOnClickListener mActionOnClickListener = new ActionOnClickListener();

  public static class ViewHolder extends RecyclerView.ViewHolder {

    TextView missionTitle;
    TextView missionDesc;
    TextView missionSubmit;

    public ViewHolder(Context context, ViewGroup parent) {
      super(LayoutInflater.from(context).inflate(R.layout.item_point_mission, parent, false));
      missionTitle = (TextView) itemView.findViewById(R.id.mission_title);
      missionDesc = (TextView) itemView.findViewById(R.id.mission_desc);
      missionSubmit = (TextView) itemView.findViewById(R.id.action_do_mission);
    }

  }

  private final Context mContext;

  private final MyPointDao mPointDao;

  /**
   * Registering here means the adapter receives mission results for as long as it lives, until
   * clear() is called.
   */
  public PointMissionAdapter(Context context, MyPointDao dao) {

    mContext = context;
    mPointDao = dao;
    mActionEnableString = context.getResources().getStringArray(R.array
        .mission_type_normal);
    mActionDisableString = context.getResources().getStringArray(R.array
        .mission_type_disable);
    EventBus.getDefault().register(this);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    // View type 0 comes from getItemViewType for position 0 only, so this branch builds the
    // header.
    if (viewType == 0) {
      mHeader = LayoutInflater.from(mContext).inflate(R.layout.layout_mypoint_header, parent, false);
      // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the header view.
      holder = new RecyclerView.ViewHolder(mHeader) {
      };
      TextView pointView = (TextView) mHeader.findViewById(R.id.point);
      // The point count is written only when the header is created; later gains are applied by
      // onDoActionResultEvent editing this text directly.
      pointView.setText(mPointDao.getPointCount());
      if (!mPointDao.isPointEnable()) {
        mHeader.findViewById(R.id.point_disable_tip).setVisibility(View.VISIBLE);
      }
      mHeader.findViewById(R.id.point_container).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(mContext, MyPointDetailsActivity.class);
          mContext.startActivity(intent);
        }
      });

    } else {
      // The click listener is attached once per holder when it is created, not on each bind.
      holder = new ViewHolder(mContext, parent);
      ((ViewHolder) holder).missionSubmit.setOnClickListener(mActionOnClickListener);

    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof ViewHolder) {
      // The header takes position 0, so list indices are shifted by one; for example, position 3
      // reads mission index 2.
      PointMissionBean pointMissionBean = mPointDao.getPointMissionBeanList().get(position - 1);
      ViewHolder pointMissionViewHolder = (ViewHolder) holder;
      pointMissionViewHolder.missionSubmit.setTag(pointMissionBean);
      pointMissionViewHolder.missionDesc.setText(pointMissionBean.getContent());
      String title = pointMissionBean.getTitle();
      // Types 2 and 3 append progress to the title through the format string, passing the title,
      // the completed count and the total.
      if (pointMissionBean.getType() == 3 || pointMissionBean.getType() == 2) {
        title = mContext.getString(R.string.format_mission_count, title,
            pointMissionBean.getCompleteMissionSum(), pointMissionBean.getMissionSum());
      }
      pointMissionViewHolder.missionTitle.setText(title);
      // Types 1, 2 and 3 are disabled once the completed and total counts match as strings, for
      // example "3" and "3"; any other type stays enabled.
      boolean actionEnalbed = true;
      if (pointMissionBean.getType() == 1 || pointMissionBean.getType() == 3 || pointMissionBean
          .getType() == 2) {
        if (pointMissionBean.getMissionSum().equals(pointMissionBean.getCompleteMissionSum())) {
          actionEnalbed = false;
        }

      }
      pointMissionViewHolder.missionSubmit.setEnabled(actionEnalbed);
      // The type is used as an array index, so both arrays need an entry at each type value; for
      // example, type 4 reads element 4.
      String btnText = actionEnalbed ? mActionEnableString[pointMissionBean.getType()] :
          mActionDisableString[pointMissionBean.getType()];
      pointMissionViewHolder.missionSubmit.setText(btnText);


    }
  }

  @Override
  public int getItemViewType(int position) {
    return position == 0 ? 0 : 1;
  }

  @Override
  public int getItemCount() {
    // One extra item for the header, so an empty mission list still shows the header.
    return mPointDao.getPointMissionBeanList().size() + 1;
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onDoActionResultEvent(DoMissionResultEvent event) {
    // The event is handled only when CommonResponseProcessUtil.process returns true.
    if (CommonResponseProcessUtil.process(mContext, event)) {
      PointMissionBean missionBean = (PointMissionBean) event.getTag();
      if (missionBean != null) {
        // Counts are stored as strings, so the value is parsed, incremented and written back; for
        // example, "2" becomes "3", which can make it equal the total and disable the button on
        // rebind.
        int count = Integer.parseInt(missionBean.getCompleteMissionSum()) + 1;
        missionBean.setCompleteMissionSum(String.valueOf(count));
        TextView pointView = (TextView) mHeader.findViewById(R.id.point);
        // The running total is read back from the header text and the credit is added to it; for
        // example, a header of 120 and a credit of "5" shows 125.
        int point = Integer.parseInt(pointView.getText().toString());
        point += Integer.parseInt(event.getResponse().getCreditvalue());
        pointView.setText(String.valueOf(point));
        // A full refresh rebinds every mission row, so titles and button states reflect the new
        // count.
        notifyDataSetChanged();
        if (mContext instanceof BaseActivity) {
          ((BaseActivity) mContext).hideProgress();
        }
      }
    }
  }

  public void clear() {
    EventBus.getDefault().unregister(this);
  }
}
