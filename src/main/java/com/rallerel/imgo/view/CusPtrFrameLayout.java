/*
 * A pull-to-refresh container from the Ultra Pull To Refresh library that, whatever constructor is
 * used, installs a CusPtrHeader both as its header view and as a UI handler, so the header
 * receives pull and refresh state callbacks. The last-update setters forward to that header, and
 * getHeader exposes it for further setup.
 */
package com.rallerel.imgo.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CusPtrFrameLayout extends PtrFrameLayout {

    private CusPtrHeader mPtrClassicHeader;

    public CusPtrFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public CusPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CusPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mPtrClassicHeader = new CusPtrHeader(getContext());
        // The same header object is used as the visible header and as the registered UI handler.
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
    }

    public CusPtrHeader getHeader() {
        return mPtrClassicHeader;
    }

    public void setLastUpdateTimeKey(String key) {
        // The null check guards the forward to the header, whose field is set in every
        // constructor.
        if (mPtrClassicHeader != null) {
            mPtrClassicHeader.setLastUpdateTimeKey(key);
        }
    }

    public void setLastUpdateTimeRelateObject(Object object){
        if (mPtrClassicHeader != null){
            mPtrClassicHeader.setLastUpdateTimeRelateObject(object);
        }
    }

}
