// Stand-in for Glide's BaseRequestOptions (see com/bumptech/glide/Glide.java): placeholder, error
// resource and a bitmap transformation for a request.
package com.bumptech.glide.request;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> {
    public int placeholderId;
    public int errorId;
    public RoundedCorners transformation;

    @SuppressWarnings("unchecked")
    public T placeholder(int resourceId) {
        placeholderId = resourceId;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T error(int resourceId) {
        errorId = resourceId;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T transform(RoundedCorners transformation) {
        this.transformation = transformation;
        return (T) this;
    }
}
