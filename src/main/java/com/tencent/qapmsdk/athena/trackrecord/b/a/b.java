package com.tencent.qapmsdk.athena.trackrecord.b.a;

/**
 * The record that ViewTagAccessor keeps on a View.
 */
public class b {
}
