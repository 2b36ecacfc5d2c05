/*
 * Declares a getter and a setter that pair an object with its record.
 */
package com.tencent.qapmsdk.athena.trackrecord.b.a.a;

/**
 * 读写 View 上记录的接口
 */
public interface b {

    com.tencent.qapmsdk.athena.trackrecord.b.a.b a(Object obj);

    void a(Object obj, com.tencent.qapmsdk.athena.trackrecord.b.a.b bVar);
}
