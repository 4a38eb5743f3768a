// Stand-in for the scale types of the ScalableVideoView library (not served here): the one type this app uses.
package com.yqritc.scalablevideoview;

public enum ScalableType {
    CENTER_CROP
}
