package com.google.android.datatransport.cct.a;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Base of the protobuf lite messages that declare no fields of their own (zzh, zzl): everything
 * they read is kept as unknown fields and written back unchanged.
 */
abstract class zzg<M extends zzg<M, B>, B extends GeneratedMessageLite.Builder<M, B>>
        extends GeneratedMessageLite<M, B> {

    @Override
    public int getSerializedSize() {
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        int total = this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = total;
        return total;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        this.unknownFields.writeTo(codedOutputStream);
    }

    /**
     * MERGE_FROM_STREAM: reads until tag 0 or an end-group tag, keeping every field as an unknown
     * field. Parse errors are wrapped as zzo wraps them.
     */
    final void zza(CodedInputStream input) {
        boolean done = false;
        while (!done) {
            try {
                int tag = input.readTag();
                if (tag == 0 || !parseUnknownField(tag, input)) {
                    done = true;
                }
            } catch (InvalidProtocolBufferException e) {
                throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                        .setUnfinishedMessage(this));
            }
        }
    }
}
