package com.google.android.datatransport.cct.a;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read side shared by zzo and its builder.
 */
public interface zzp extends MessageLiteOrBuilder {
}
