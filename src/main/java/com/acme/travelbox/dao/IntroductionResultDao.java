/*
 * Represents a reply that adds no fields of its own; only what BaseInfo declares is read.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;

public class IntroductionResultDao extends BaseInfo {}
