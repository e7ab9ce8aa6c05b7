/*
 * Carries one selected filter label; the constructor sets the three values once, and they are only
 * read afterwards because there are no setters.
 */
package com.acme.travelbox.single;

/**
 * 已选的一个租车筛选条件，显示为标签：name 为显示文字，id 为提交的值，source 为所属筛选项
 * （0 到 10 为各筛选列表，11 为门店）。
 */
public class ScreenShowData {

    private String mName;
    private String mId;
    private int mSource;

    public ScreenShowData(String name, String id, int source) {
        mName = name;
        mId = id;
        mSource = source;
    }

    public String getName() {
        return mName;
    }

    public String getId() {
        return mId;
    }

    public int getSource() {
        return mSource;
    }
}
