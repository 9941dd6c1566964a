package com.britevik.common;

import com.britevik.qbxy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * options is one shared static object, so a change to it affects every image loaded with it.
 */
public class ImageLoadTool {

    /**
     * Avatar options: the default head while loading, for an empty address and on failure.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_head)
            .showImageForEmptyUri(R.mipmap.default_head)
            .showImageOnFail(R.mipmap.default_head)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
}
