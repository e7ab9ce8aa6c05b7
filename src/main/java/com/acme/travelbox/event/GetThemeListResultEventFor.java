/*
 * A second BaseResponseEvent subclass typed to ThemeDao, set apart from GetThemeListResultEvent
 * only by its class.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.ThemeDao;

public class GetThemeListResultEventFor extends BaseResponseEvent<ThemeDao> {
}
