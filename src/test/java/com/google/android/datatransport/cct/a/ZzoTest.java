/*
 * Checks that zzo, built from a zzh, two zzl entries, a string source, two longs and the zzz enum,
 * parses and reserializes to the same bytes. Also checks that merging in a message with an int
 * source replaces the string source and keeps the other fields.
 */
package com.google.android.datatransport.cct.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ZzoTest {

    /** A zzl or zzh whose content is one varint field, kept as an unknown field. */
    private static zzl.zza entry(int value) throws IOException {
        // Tag byte 8 is field 1 as a varint, so value must fit in 7 bits (0 to 127) for the single
        // byte after it to be a whole varint.
        return zzl.zzb().mergeFrom(new byte[]{8, (byte) value});
    }

    private static zzo built() throws IOException {
        return zzo.zzb()
                .zza(zzh.zzd().parseFrom(new byte[]{16, 7}))
                .zza("source")
                .zza(entry(1))
                .zza(entry(2))
                .zza(300L)
                .zzb(-5L)
                .zza(zzz.zzb.DEFAULT)
                .build();
    }

    @Test
    public void serializesAndParsesBackToTheSameBytes() throws IOException {
        byte[] bytes = built().toByteArray();
        // Parsing and then serializing must give identical bytes, so every field that was written
        // is read back into its place.
        assertArrayEquals(bytes, zzo.zzc().parseFrom(bytes).toByteArray());

        // The same message written field by field, with field 5 (bytes) in its place.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(buffer);
        out.writeMessage(1, zzh.zzd().parseFrom(new byte[]{16, 7}));
        out.writeMessage(3, entry(1).build());
        out.writeMessage(3, entry(2).build());
        out.writeInt64(4, 300L);
        out.writeBytes(5, ByteString.copyFromUtf8("abc"));
        out.writeString(6, "source");
        out.writeInt64(8, -5L);
        out.flush();
        byte[] withBytes = buffer.toByteArray();
        // Field 5 adds 5 bytes: one tag byte, one length byte and the three UTF-8 bytes of abc.
        // The rest matches built() only because the DEFAULT enum in field 9 is left out.
        assertEquals(bytes.length + 5, withBytes.length);
        assertArrayEquals(withBytes, zzo.zzc().parseFrom(withBytes).toByteArray());
    }

    @Test
    public void mergingAnIntSourceSwitchesTheSourceAndKeepsTheRest() throws IOException {
        zzo merged = built().toBuilder().mergeFrom(zzo.zzb().zza(42).build()).build();

        zzo expected = zzo.zzb()
                .zza(zzh.zzd().parseFrom(new byte[]{16, 7}))
                .zza(42)
                .zza(entry(1))
                .zza(entry(2))
                .zza(300L)
                .zzb(-5L)
                .build();
        assertArrayEquals(expected.toByteArray(), merged.toByteArray());
    }
}
