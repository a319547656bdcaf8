package com.jaltelio.singularity.core;

import com.facebook.Profile;
import com.facebook.ax;

/**
 * Stores a value of the current Facebook profile whenever the profile
 * changes.
 * */
public final class ProfileChangeTracker extends ax {
  
  final SessionManager outer;
  
  public ProfileChangeTracker(SessionManager ref) {
    this.outer = ref;
  }
  
  @Override
  protected final void a(Profile profile) {
    // A null profile stores an empty string rather than null.
    if (profile == null)
      DeviceInfo.setProfileId("");
    else
      DeviceInfo.setProfileId(profile.c());
  }
  
}
