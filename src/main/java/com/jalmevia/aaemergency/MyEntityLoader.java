package com.jalmevia.aaemergency;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;

/**
 * This loader accepts every entity, and loading one only shows a toast.
 */
public class MyEntityLoader implements SocializeEntityLoader 
{

  @Override
  public void loadEntity(Activity activity, Entity entity) {
      Toast.makeText(activity, "hi", Toast.LENGTH_LONG).show();
  }

  /**
   * Returning true here means no other loader is tried.
   */
  @Override
  public boolean canLoad(Context context, Entity entity) {

      // If the entity is of an unknown format given its key, return false here
      // so that another loader can have a shot at this entity

      return true;
  }
}
