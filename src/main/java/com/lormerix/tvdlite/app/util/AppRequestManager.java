package com.lormerix.tvdlite.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that creates AppRequestBuilder instances, so the casts in the other overrides
 * hold.
 */
public class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public AppRequestBuilder<Drawable> k() {
        return (AppRequestBuilder<Drawable>) super.k();
    }

    @Override
    public AppRequestBuilder<Drawable> load(String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every builder of this manager is created here, which is what makes the narrowing casts
        // safe.
        return new AppRequestBuilder<>(e, this, resourceClass, f);
    }

    @Override
    public AppRequestBuilder<Bitmap> j() {
        return (AppRequestBuilder<Bitmap>) super.j();
    }

    @Override
    protected void u(RequestOptions requestOptions) {
        // Plain options are wrapped in AppRequestOptions so stored options always have the app
        // type; those already of that type pass through.
        super.u(!(requestOptions instanceof AppRequestOptions)
                ? new AppRequestOptions().apply(requestOptions)
                : requestOptions);
    }
}
