/*
 * Stand-in for the sharing SDK's loader interface, which no package registry serves. The SDK asks
 * canLoad first and then hands the entity to loadEntity on the current activity.
 */
package com.socialize.ui;

import android.app.Activity;
import android.content.Context;

import com.socialize.entity.Entity;

public interface SocializeEntityLoader {

	void loadEntity(Activity activity, Entity entity);

	boolean canLoad(Context context, Entity entity);
}
