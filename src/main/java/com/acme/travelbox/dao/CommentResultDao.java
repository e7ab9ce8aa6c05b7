/*
 * Adds no fields, so a parsed reply carries only what BaseInfo declares.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;

public class CommentResultDao extends BaseInfo{
}
