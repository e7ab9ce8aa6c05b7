/*
 * Declares a class with no fields, methods or supertype.
 */
package com.acme.travelbox.job;

public class SearchPlaceJob {

}
