/*
 * Lets the user pick one day for an activity on a calendar that runs from today to one year ahead,
 * where only days listed in the activity's price data can be chosen. The activity id and a
 * preselected date arrive as arguments from createInstance, and onActivityCreated queues a price
 * job. Its result comes over EventBus on the main thread and is kept in mPriceDao before the
 * calendar is set up. Confirming returns the chosen date and the price data to the calling
 * activity and finishes it. Because the selection filter reads mPriceDao, the calendar is only
 * initialised after that field is set.
 */
package com.acme.travelbox.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.GetPriceRequest;
import com.acme.travelbox.dao.PriceDao;
import com.acme.travelbox.event.GetPriceResultEvent;
import com.acme.travelbox.job.GetPriceJob;
import com.acme.travelbox.util.AbLogUtil;
import com.path.android.jobqueue.TagConstraint;
import com.squareup.timessquare.CalendarPickerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActivityDateChooserFragment extends LoadingFragment implements CalendarPickerView.OnDateSelectedListener, DialogInterface.OnCancelListener, CalendarPickerView.DateSelectableFilter, CalendarPickerView.OnInvalidDateSelectedListener {
    CalendarPickerView mCalendarPickerView;
    /**
     * mYformat gives the day-only text compared against the price date list, while mDformat is the
     * full date-time form used for the argument and for the returned date.
     */
    final SimpleDateFormat mYformat = new SimpleDateFormat("yyyy-MM-dd");
    final SimpleDateFormat mDformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String mActivityId;
    private Date mSelectDate;
    private PriceDao mPriceDao;

    public ActivityDateChooserFragment() {
        super();
    }

    /**
     * The date string is expected in mDformat's yyyy-MM-dd HH:mm:ss form; anything else falls back
     * to the current time in onCreate.
     */
    public static ActivityDateChooserFragment createInstance(String activityId, String date) {
        ActivityDateChooserFragment instance = new ActivityDateChooserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activityId", activityId);
        bundle.putString("selectDate", date);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is registered here and unregistered in onDestroy, so price results reach
        // onGetPriceResult for its whole life.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mActivityId = getArguments().getString("activityId");
            // A null or unparsable selectDate makes parse throw, which is caught and leaves the
            // current time as the preselected date; without arguments, mSelectDate stays null.
            try {
                final String selectDate = getArguments().getString("selectDate");
                mSelectDate = mDformat.parse(selectDate);
            } catch (Exception e) {
                e.printStackTrace();
                mSelectDate = Calendar.getInstance().getTime();
            }
        }

    }

    /**
     * Asks for the price data of mActivityId with an empty depart time, and the reply arrives as a
     * GetPriceResultEvent.
     */
    private void getActivtyData() {
        GetPriceRequest request = new GetPriceRequest();
        request.setPageIndex(0);
        request.setPageCount(-1);
        request.setActiId(mActivityId);
        request.setDepartTime("");
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(
                new GetPriceJob(request));
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCalendarPickerView = (CalendarPickerView) getView().findViewById(R.id.calendar_view);
        getActivtyData();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_activity_date_chooser, container, false);
        return rootView;
    }

    private void initDatePick() {

        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        // The filter is attached before init, and it calls checkDate, which relies on mPriceDao
        // having already been filled by onGetPriceResult.
        mCalendarPickerView.setDateSelectableFilter(this);
        // The init call is timed and its duration is logged in milliseconds.
        long s = System.currentTimeMillis();
        mCalendarPickerView.init(Calendar.getInstance().getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(new Date())
                .withSelectedDate(mSelectDate);
        long t = System.currentTimeMillis() - s;
        AbLogUtil.i(getClass(),"init CalendarPickerView spend "+t+"ms");
        mCalendarPickerView.setOnDateSelectedListener(this);
        mCalendarPickerView.setOnInvalidDateSelectedListener(this);
        // The selection listeners are no-ops, so the chosen day is only read when the confirm
        // button is pressed.
        getView().findViewById(R.id.select_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onConfirmDate();
                    }
                });

    }

    protected void onConfirmDate() {
        final Intent intent = new Intent();
        // The picked day is returned in the date-time pattern, so its time part is whatever the
        // calendar's selected Date holds.
        intent.putExtra("selectedDate", mDformat.format(mCalendarPickerView.getSelectedDate()));
        intent.putExtra("result", mPriceDao);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetPriceResult(GetPriceResultEvent dao) {
        // Only when both the event state is 0 and the response status is "0" is the calendar built
        // and the loading state cleared.
        if (dao.getState() == 0 && dao.getResponse().getStatus().equals("0")) {
            mPriceDao = dao.getResponse();
            setLoading(false);
            initDatePick();
        } else {
            // On failure the calendar is never initialised and loading is not cleared; the message
            // comes from the event when the response is null.
            String s = (dao.getResponse() == null) ? dao.getMessage() : dao.getResponse().getMsg();
            Toast.makeText(TravelboxApplication.getAppInstance(), s, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // When a dialog using this fragment as its cancel listener is cancelled, queued price jobs
        // carrying this tag are cancelled.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_price_job_tag");
    }


    @Override
    public void onDateUnselected(Date date) {

    }

    @Override
    public void onInvalidDateSelected(Date date) {

    }

    @Override
    public void onDateSelected(Date date) {

    }

    @Override
    public boolean isDateSelectable(Date date) {
        return checkDate(date);
    }

    /**
     * A day is selectable only when its yyyy-MM-dd text equals an entry of the date list, so
     * entries with a time part or another pattern never match. A null list makes every day
     * unselectable.
     */
    private boolean checkDate(Date date) {
        boolean result = false;
        final String format = mYformat.format(date);
        if (mPriceDao.getDatelist() != null) {
            final Object[] objects = mPriceDao.getDatelist().toArray();
            for (int i = 0; i < objects.length; i++) {
                if (objects[i].equals(format))
                    return true;
            }
        }
        return result;
    }
}
