// Stand-in for play-services-ads' VideoController (the video of a native ad; none here).
package com.google.android.gms.ads;

public class VideoController {}
