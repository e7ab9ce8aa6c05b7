/*
 * Plain holder for a chosen pickup and return time, kept in several forms side by side. Each
 * setter only stores its value, so nothing keeps the forms in step. A caller that changes one form
 * must set the others itself, and anything never set reads as null.
 */
package com.acme.travelbox.single;

import java.util.Date;

/**
 * 租车选择的取车、还车时间，各存几种形式：start/end 为 "yyyy-MM-dd HH:mm"，*TimeStamp 为时间戳，
 * *TimeStr 为显示用文字，startDate/enddate 为日期；disparityTime 为显示用的租期。
 */
public class TimeBean {

    private String mStart;
    private String mEnd;
    private String mStartTimeStamp;
    private String mEndTimeStamp;
    private String mStartTimeStr;
    private String mEndTimeStr;
    private String mDisparityTime;
    /**
     * The Date objects are stored and returned as given, not copied, so changing a returned Date
     * changes the value held here.
     */
    private Date mStartDate;
    private Date mEnddate;

    public String getStart() {
        return mStart;
    }

    public void setStart(String start) {
        mStart = start;
    }

    public String getEnd() {
        return mEnd;
    }

    public void setEnd(String end) {
        mEnd = end;
    }

    public String getStartTimeStamp() {
        return mStartTimeStamp;
    }

    public void setStartTimeStamp(String startTimeStamp) {
        mStartTimeStamp = startTimeStamp;
    }

    public String getEndTimeStamp() {
        return mEndTimeStamp;
    }

    public void setEndTimeStamp(String endTimeStamp) {
        mEndTimeStamp = endTimeStamp;
    }

    public String getStartTimeStr() {
        return mStartTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        mStartTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return mEndTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        mEndTimeStr = endTimeStr;
    }

    public String getDisparityTime() {
        return mDisparityTime;
    }

    /**
     * The rental period is stored as display text only; nothing here computes it from the start
     * and end values.
     */
    public void setDisparityTime(String disparityTime) {
        mDisparityTime = disparityTime;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public void setStartDate(Date startDate) {
        mStartDate = startDate;
    }

    public Date getEnddate() {
        return mEnddate;
    }

    public void setEnddate(Date enddate) {
        mEnddate = enddate;
    }
}
