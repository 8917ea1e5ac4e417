// Stand-in for Glide's RequestOptions (see com/bumptech/glide/Glide.java).
package com.bumptech.glide.request;

public class RequestOptions extends BaseRequestOptions<RequestOptions> {
}
