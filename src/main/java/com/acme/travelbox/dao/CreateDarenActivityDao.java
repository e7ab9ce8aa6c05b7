/*
 * Declares nothing of its own; a parsed reply has only BaseInfo's fields.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;

public class CreateDarenActivityDao extends BaseInfo{
}
