package com.acme.travelbox.event;

/**登录token失效事件**/
public class TokenInvalidEvent {

}
