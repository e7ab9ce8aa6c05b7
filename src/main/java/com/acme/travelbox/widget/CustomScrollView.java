/*
 * Declares an empty class with no fields or methods.
 */
package com.acme.travelbox.widget;

public class CustomScrollView
{
}
