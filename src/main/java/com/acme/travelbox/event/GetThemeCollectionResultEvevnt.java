/*
 * BaseResponseEvent subclass typed to ThemeCollectionDao that can be built empty or already filled
 * with state, payload and tag.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.ThemeCollectionDao;

public class GetThemeCollectionResultEvevnt extends BaseResponseEvent<ThemeCollectionDao> {

    public GetThemeCollectionResultEvevnt(){
        super();
    }

    /**
     * Passes the state up first, then sets the payload and the tag through chained setters.
     */
    public GetThemeCollectionResultEvevnt(@State int state,ThemeCollectionDao info,String tag){
        super(state);
        setResponse(info).setTag(tag);
    }
}
