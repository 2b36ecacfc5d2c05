/*
 * Stores and reads an object on a View under a fixed drawable resource id used as the tag key, so
 * it does not clash with the view's plain tag.
 */
package com.tencent.qapmsdk.athena.trackrecord.b.a.a;

import android.view.View;

import com.qq.e.R;

/**
 * 封装 View.setTag() 与 View.getTag() 两个方法
 */
public class ViewTagAccessor implements b {

    @Override
    public com.tencent.qapmsdk.athena.trackrecord.b.a.b a(Object obj) {
        // The cast throws ClassCastException if some other object was stored under this key.
        return (com.tencent.qapmsdk.athena.trackrecord.b.a.b) ((View) obj).getTag(R.drawable.gdt_ic_video_detail_close);
    }

    @Override
    public void a(Object obj, com.tencent.qapmsdk.athena.trackrecord.b.a.b bVar) {
        ((View) obj).setTag(R.drawable.gdt_ic_video_detail_close, bVar);
    }
}
