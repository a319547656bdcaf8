// Stand-in for a Google Play services class that ImageManager's field names; nothing calls it.
package com.google.android.gms.common.images;

final class b {
}
