package com.acme.travelbox.controller.carRental;

/**
 * One row of the store list on the pick-a-store screen: either a group title (a district, or the
 * nearby group) or a store of that group. tag is the group's position in the left district list.
 */
public class RightBean {

    private String name;
    private String titleName;
    private String tag;
    private boolean isTitle;
    private String juli;
    private String selid;
    private String selladdr;

    public RightBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getSelid() {
        return selid;
    }

    public void setSelid(String selid) {
        this.selid = selid;
    }

    public String getSelladdr() {
        return selladdr;
    }

    public void setSelladdr(String selladdr) {
        this.selladdr = selladdr;
    }
}
