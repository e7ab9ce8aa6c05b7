/*
 * Wraps a list of InterestPointListDao items handed in at construction and exposed through a
 * single getter, with no setter.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.InterestPointListDao;

import java.util.List;

public class InterestPointListEvent {
    public List<InterestPointListDao> getInterestList() {
        return mInterestList;
    }

    private List<InterestPointListDao> mInterestList;




    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getInterestList.
     */
    public InterestPointListEvent(List<InterestPointListDao> mInterestList) {
        this.mInterestList = mInterestList;
    }
}
