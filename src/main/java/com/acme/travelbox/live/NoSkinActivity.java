/*
 * Declares an activity that adds nothing to BaseActivity's behavior.
 */
package com.acme.travelbox.live;

import com.acme.travelbox.activity.BaseActivity;

public class NoSkinActivity extends BaseActivity {

}
