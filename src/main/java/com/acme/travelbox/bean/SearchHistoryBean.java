package com.acme.travelbox.bean;

import java.util.Date;

/**
 * Entity of the search history table (greenDAO): a keyword and the time it was searched.
 */
public class SearchHistoryBean {

    private Long id;
    private String keyWord;
    private Date searchTime;

    public SearchHistoryBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public Date getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(Date searchTime) {
        this.searchTime = searchTime;
    }
}
