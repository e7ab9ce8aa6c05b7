/*
 * Holds one set of list-filter criteria: a seller id, minimum and maximum price strings, and nine
 * lists of option strings. The getters and setters hand the same objects in and out, so a list
 * passed to a setter is the one read back and the one emptied later. clear() resets every
 * criterion while keeping the list objects in place.
 */
package com.acme.travelbox.single;

import java.util.List;

public class ScreenBean {
    private String sellid;// 卖家id
    /**
     * Prices start as empty strings rather than null, so reading them before any setter call never
     * yields null.
     */
    private String minprice = "";
    private String maxprice = "";
    /**
     * The option lists start as null and stay null until a setter supplies one; clear() skips null
     * lists instead of creating them.
     */
    private List<String> typeList; // 车辆类型
    private List<String> huandangList; // 换档方式
    private List<String> jiazhaoList; // 驾照要求
    private List<String> seatNumList; // 乘坐人数
    private List<String> bedNumList; // 卧床数量
    private List<String> liveList; //提车方式
    private List<String> pailiangList; //排量要求：
    private List<String> ranyouList; //燃油标准
    private List<String> isDriverList; //是否可代驾 0-否 1 - 是

    public String getMinprice() {
        return minprice;
    }

    public void setMinprice(String minprice) {
        this.minprice = minprice;
    }

    public String getMaxprice() {
        return maxprice;
    }

    public void setMaxprice(String maxprice) {
        this.maxprice = maxprice;
    }

    public String getSellid() {
        return sellid;
    }

    public void setSellid( String sellid ) {
        this.sellid = sellid;
    }

    public List<String> getTypeList() {
        return typeList;
    }

    public void setTypeList( List<String> typeList ) {
        this.typeList = typeList;
    }

    public List<String> getHuandangList() {
        return huandangList;
    }

    public void setHuandangList( List<String> huandangList ) {
        this.huandangList = huandangList;
    }

    public List<String> getJiazhaoList() {
        return jiazhaoList;
    }

    public void setJiazhaoList( List<String> jiazhaoList ) {
        this.jiazhaoList = jiazhaoList;
    }

    public List<String> getSeatNumList() {
        return seatNumList;
    }

    public void setSeatNumList( List<String> seatNumList ) {
        this.seatNumList = seatNumList;
    }

    public List<String> getBedNumList() {
        return bedNumList;
    }

    public void setBedNumList( List<String> bedNumList ) {
        this.bedNumList = bedNumList;
    }

    public List<String> getLiveList() {
        return liveList;
    }

    public void setLiveList( List<String> liveList ) {
        this.liveList = liveList;
    }

    public List<String> getPailiangList() {
        return pailiangList;
    }

    public void setPailiangList( List<String> pailiangList ) {
        this.pailiangList = pailiangList;
    }

    public List<String> getRanyouList() {
        return ranyouList;
    }

    public void setRanyouList( List<String> ranyouList ) {
        this.ranyouList = ranyouList;
    }

    public List<String> getIsDriverList() {
        return isDriverList;
    }

    public void setIsDriverList( List<String> isDriverList ) {
        this.isDriverList = isDriverList;
    }

    /**
     * Strings go back to "" (sellid too, even though it starts as null), and each non-null list is
     * emptied in place. Because the setters store the caller's list object, clearing here also
     * empties that list for anyone else holding it.
     */
    public void clear(){
        minprice="";
        maxprice="";
        sellid="";
        if(typeList!=null){
            typeList.clear();
        }
        if(huandangList!=null){
            huandangList.clear();
        }
        if(jiazhaoList!=null){
            jiazhaoList.clear();
        }
        if(seatNumList!=null){
            seatNumList.clear();
        }
        if(bedNumList!=null){
            bedNumList.clear();
        }
        if(liveList!=null){
            liveList.clear();
        }
        if(pailiangList!=null){
            pailiangList.clear();
        }
        if(ranyouList!=null){
            ranyouList.clear();
        }
        if(isDriverList!=null){
            isDriverList.clear();
        }
    }
}
