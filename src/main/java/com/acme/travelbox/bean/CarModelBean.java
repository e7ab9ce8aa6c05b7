/*
 * A rental filter option whose name is shown and whose id is submitted; the checked flag starts
 * false until setCheck changes it.
 */
package com.acme.travelbox.bean;

/**
 * 租车筛选项：显示名称、提交的 id 和是否选中。
 */
public class CarModelBean {

    public String name;
    public String id;
    private boolean mCheck;

    public CarModelBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public boolean isCheck() {
        return mCheck;
    }

    public void setCheck(boolean check) {
        mCheck = check;
    }
}
