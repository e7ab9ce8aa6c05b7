/*
 * Checks how a response event names the bean its answer is parsed into. LoginResultEvent reports
 * LoginInfoDao as its subClass, and Gson fills status, msg and token through getResponseClass.
 * NewTravelsCommentEvent, built with null, returns null from subClass.
 */
package com.acme.travelbox.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.acme.travelbox.dao.LoginInfoDao;
import com.google.gson.Gson;

import org.junit.Test;

public class BaseResponseEventTest {

    @Test
    public void answerIsParsedIntoTheBeanTheEventNames() {
        LoginResultEvent event = new LoginResultEvent();
        assertEquals(LoginInfoDao.class, event.subClass());

        LoginInfoDao info = new Gson().fromJson("{\"status\":\"3\",\"msg\":\"m\",\"token\":\"t\"}",
                event.getResponseClass());
        assertEquals("3", info.getStatus());
        assertEquals("m", info.getMsg());
        assertEquals("t", info.getToken());
    }

    @Test
    public void eventOnTheRawTypeHasNoSubClass() {
        assertNull(new NewTravelsCommentEvent(null).subClass());
    }
}
