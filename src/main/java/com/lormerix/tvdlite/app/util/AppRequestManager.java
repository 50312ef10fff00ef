/*
 * Glide RequestManager subclass that hands out AppRequestBuilder instances and stores
 * AppRequestOptions. Because as creates an AppRequestBuilder, and Glide builds asDrawable,
 * asBitmap and load(String) on top of as, their results can be cast down to this package's
 * builder.
 */
package com.lormerix.tvdlite.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public AppRequestBuilder<Drawable> load(String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // This is where AppRequestBuilder instances are made, and it passes this manager so the
        // requests follow its lifecycle.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Options that are not already AppRequestOptions are copied onto a fresh instance through
        // apply, so the stored default options always have that type.
        super.setRequestOptions(!(requestOptions instanceof AppRequestOptions)
                ? new AppRequestOptions().apply(requestOptions)
                : requestOptions);
    }
}
