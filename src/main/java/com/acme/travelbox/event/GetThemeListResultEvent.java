/*
 * BaseResponseEvent subclass carrying ThemeDao, the same payload type GetThemeListResultEventFor
 * uses.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.ThemeDao;

public class GetThemeListResultEvent extends BaseResponseEvent<ThemeDao> {
}
