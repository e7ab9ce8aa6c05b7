/*
 * BaseResponseEvent subclass typed to OrderDao; the three-argument constructor passes the state
 * up, then chains setResponse and setTag.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.OrderDao;

public class GetJobResultEvent extends BaseResponseEvent<OrderDao> {
    public GetJobResultEvent(){

    };
    public GetJobResultEvent(@State int state,OrderDao info,String tag){
        super(state);
        setResponse(info).setTag(tag);
    }
}
