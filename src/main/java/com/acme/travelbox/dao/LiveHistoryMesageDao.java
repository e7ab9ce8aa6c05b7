/*
 * Adds no fields of its own; only what BaseInfo declares is read from the reply.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;

public class LiveHistoryMesageDao extends BaseInfo {
}
