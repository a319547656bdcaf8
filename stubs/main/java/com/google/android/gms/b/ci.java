// Stand-in for a Google Play services class that ImageManager's field names; nothing calls it.
package com.google.android.gms.b;

public final class ci {
}
