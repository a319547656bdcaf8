package com.jaltelio.singularity.core;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

/**
 * Stores a value of the current Facebook profile whenever the profile
 * changes.
 * */
public final class ProfileChangeTracker extends ProfileTracker {
  
  final SessionManager outer;
  
  public ProfileChangeTracker(SessionManager ref) {
    this.outer = ref;
  }
  
  @Override
  protected final void onCurrentProfileChanged(Profile oldProfile, Profile profile) {
    // A null profile stores an empty string rather than null.
    if (profile == null)
      DeviceInfo.setProfileId("");
    else
      DeviceInfo.setProfileId(profile.getName());
  }
  
}
