package com.callarex.ad.util;

import java.io.File;

/** The folder that downloaded videos are cached in. */
public interface CacheDirProvider {
    File getDir();
}
