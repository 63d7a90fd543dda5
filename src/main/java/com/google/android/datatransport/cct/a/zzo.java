/*
 * Holds one protocol-buffer lite record and converts it to and from the wire format. The record
 * carries a nested zzh message, a choice between an integer source and a string source, a repeated
 * list of zzl messages, a repeated list of byte strings, two 64-bit values and an enum number.
 * Callers get a builder from zzb(), set fields on it and build; each builder setter first copies
 * the frozen DEFAULT_INSTANCE. getSerializedSize and writeTo walk the fields in the same ascending
 * field-number order. dynamicMethod is the single entry point the protobuf runtime uses to create,
 * freeze, merge and parse instances.
 */
package com.google.android.datatransport.cct.a;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class zzo extends GeneratedMessageLite<zzo, zzo.zza> implements zzp {
    /**
     * Created lazily by GET_PARSER; volatile so the double-checked locking there hands other
     * threads a fully built parser.
     */
    private static volatile Parser<zzo> PARSER;
    /**
     * Builders start from it and the static block freezes it, so it must never be mutated.
     */
    private static final zzo DEFAULT_INSTANCE = new zzo();
    /**
     * Only changed when merging, where the other message's bits are ORed in.
     */
    private int zzc;
    private zzh info;
    /**
     * Field 5, repeated bytes. It starts as the shared empty list, so it must be swapped for a
     * mutable copy before the first add.
     */
    private Internal.ProtobufList<ByteString> zzj = emptyProtobufList();
    /**
     * Field 4; zero counts as unset and is not written.
     */
    private long zzf;
    /**
     * Field 3, repeated zzl messages; it follows the same copy-before-add rule as zzj.
     */
    private Internal.ProtobufList<zzl> zzi = emptyProtobufList();
    /**
     * Field 9 holds the number of a zzz.zzb and is written only when it differs from DEFAULT's
     * number.
     */
    private int zzk;
    // oneof: sourceCase holds the case (0 = not set, 2 = int value, 6 = string value)
    private int sourceCase = 0;
    /**
     * Holds an Integer for case 2 or a String for case 6; its type must match sourceCase because
     * the writers cast it by that case.
     */
    private Object source;
    /**
     * Field 8; zero counts as unset and is not written.
     */
    private long zzg;

    private zzo() {
    }

    /**
     * Cases of the oneof held in sourceCase. Each number matches the field number of that member.
     */
    public enum zzb implements Internal.EnumLite {
        LOG_SOURCE(2),
        LOG_SOURCE_NAME(6),
        SOURCE_NOT_SET(0);
        
        private final int number;

        private zzb(int i) {
            this.number = i;
        }

        /**
         * Returns a fresh array of all three cases, so callers cannot alter a shared one.
         */
        public static zzb[] zza() {
            return values().clone();
        }

        /**
         * Maps a wire number back to its case, so 6 gives LOG_SOURCE_NAME; any number other than
         * 0, 2 or 6 gives null.
         */
        public static zzb zza(int i) {
            if (i == 0) {
                return SOURCE_NOT_SET;
            }
            if (i == 2) {
                return LOG_SOURCE;
            }
            if (i != 6) {
                return null;
            }
            return LOG_SOURCE_NAME;
        }

        @Override // com.google.protobuf.Internal.EnumLite
        public int getNumber() {
            return this.number;
        }
    }

    /**
     * Mutable front end for building a zzo; each setter calls copyOnWrite first, so it edits its
     * own copy and never the shared default.
     */
    public static final class zza extends GeneratedMessageLite.Builder<zzo, zza> implements zzp {
        private zza() {
            super(DEFAULT_INSTANCE);
        }

        public zza zza(long j) {
            copyOnWrite();
            this.instance.zzf = j;
            return this;
        }

        public zza zzb(long j) {
            copyOnWrite();
            this.instance.zzg = j;
            return this;
        }

        public zza zza(zzh value) {
            copyOnWrite();
            if (value != null) {
                this.instance.info = value;
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * Selects the integer member of the oneof; any string set earlier is dropped because both
         * members share source.
         */
        public zza zza(int i) {
            copyOnWrite();
            this.instance.sourceCase = 2;
            this.instance.source = i;
            return this;
        }

        /**
         * Selects the string member; a null is rejected before anything changes, so the oneof
         * keeps its earlier value.
         */
        public zza zza(String str) {
            copyOnWrite();
            if (str != null) {
                this.instance.sourceCase = 6;
                this.instance.source = str;
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * Builds the given zzl builder and appends the result to field 3, first replacing the list
         * with a mutable copy when it is the shared empty list or a frozen one.
         */
        public zza zza(zzl.zza entry) {
            copyOnWrite();
            zzo message = this.instance;
            if (!message.zzi.isModifiable()) {
                message.zzi = GeneratedMessageLite.mutableCopy(message.zzi);
            }
            message.zzi.add(entry.build());
            return this;
        }

        public zza zza(zzz.zzb tier) {
            copyOnWrite();
            this.instance.zza(tier);
            return this;
        }
    }

    @Override
    public int getSerializedSize() {
        int size;
        // -1 means not yet computed; the cached total is reused afterwards, which relies on the
        // message not changing once built.
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        if (this.info != null) {
            size = CodedOutputStream.computeMessageSize(1, this.info);
        } else {
            size = 0;
        }
        // Only the active oneof member is counted, matching writeTo.
        if (this.sourceCase == 2) {
            size += CodedOutputStream.computeInt32Size(2, ((Integer) this.source).intValue());
        }
        for (int i = 0; i < this.zzi.size(); i++) {
            size += CodedOutputStream.computeMessageSize(3, this.zzi.get(i));
        }
        if (this.zzf != 0) {
            size += CodedOutputStream.computeInt64Size(4, this.zzf);
        }
        int bytesSize = 0;
        for (int i = 0; i < this.zzj.size(); i++) {
            bytesSize += CodedOutputStream.computeBytesSizeNoTag(this.zzj.get(i));
        }
        // Field 5's tag (5 << 3 | 2 = 42) fits in one byte, so each entry costs one tag byte plus
        // its length-prefixed payload; two 3-byte entries give 2 × (1 + 3) + 2 = 10 bytes.
        int total = size + bytesSize + (this.zzj.size() * 1);
        if (this.sourceCase == 6) {
            total += CodedOutputStream.computeStringSize(6, (String) this.source);
        }
        if (this.zzg != 0) {
            total += CodedOutputStream.computeInt64Size(8, this.zzg);
        }
        // A value equal to DEFAULT's number costs nothing, as in writeTo.
        if (this.zzk != zzz.zzb.DEFAULT.getNumber()) {
            total += CodedOutputStream.computeEnumSize(9, this.zzk);
        }
        this.memoizedSerializedSize = total;
        return total;
    }

    /**
     * Skips the same null, zero and empty values that getSerializedSize leaves out, so the bytes
     * written match that size.
     */
    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        if (this.info != null) {
            codedOutputStream.writeMessage(1, this.info);
        }
        if (this.sourceCase == 2) {
            codedOutputStream.writeInt32(2, ((Integer) this.source).intValue());
        }
        for (int i = 0; i < this.zzi.size(); i++) {
            codedOutputStream.writeMessage(3, this.zzi.get(i));
        }
        if (this.zzf != 0) {
            codedOutputStream.writeInt64(4, this.zzf);
        }
        for (int i = 0; i < this.zzj.size(); i++) {
            codedOutputStream.writeBytes(5, this.zzj.get(i));
        }
        if (this.sourceCase == 6) {
            codedOutputStream.writeString(6, (String) this.source);
        }
        if (this.zzg != 0) {
            codedOutputStream.writeInt64(8, this.zzg);
        }
        if (this.zzk != zzz.zzb.DEFAULT.getNumber()) {
            codedOutputStream.writeEnum(9, this.zzk);
        }
    }

    /**
     * Starts a builder from the frozen default, so every field begins empty or zero.
     */
    public static zza zzb() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    static {
        // Freezes the default's lists so builders and parsers that start from it cannot change it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Shared parser for this type, obtained through GET_PARSER.
     */
    public static Parser<zzo> zzc() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Stores only the enum's number; a null tier throws before any change.
     */
    private void zza(zzz.zzb tier) {
        if (tier != null) {
            this.zzk = tier.getNumber();
            return;
        }
        throw new NullPointerException();
    }

    /**
     * Single dispatcher called by the protobuf runtime; GET_DEFAULT_INSTANCE and a finished
     * MERGE_FROM_STREAM both fall through to the final return of DEFAULT_INSTANCE.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new zzo();
            case IS_INITIALIZED:
                // Returns a non-null value without checking any field.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Freezes both repeated lists; any later addition must first take a mutable copy.
                zzi.makeImmutable();
                zzj.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new zza();
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                zzo other = (zzo) arg1;
                // Scalars count as present only when non-zero, so a merge overwrites only with
                // values the other message actually holds.
                zzf = visitor.visitLong(zzf != 0L, zzf, other.zzf != 0L, other.zzf);
                zzg = visitor.visitLong(zzg != 0L, zzg, other.zzg != 0L, other.zzg);
                info = visitor.visitMessage(info, other.info);
                zzi = visitor.visitList(zzi, other.zzi);
                zzj = visitor.visitList(zzj, other.zzj);
                zzk = visitor.visitInt(zzk != 0, zzk, other.zzk != 0, other.zzk);
                // Dispatches on the other message's case; sourceCase is only ever set to 0, 2 or 6
                // in this class, so the lookup never yields null here.
                switch (zzb.zza(other.sourceCase)) {
                    case LOG_SOURCE:
                        source = visitor.visitOneofInt(this.sourceCase == 2, source, other.source);
                        break;
                    case LOG_SOURCE_NAME:
                        source = visitor.visitOneofString(this.sourceCase == 6, source, other.source);
                        break;
                    case SOURCE_NOT_SET:
                        visitor.visitOneofNotSet(this.sourceCase != 0);
                        break;
                }
                // During a merge, this message takes the other message's oneof case only when that
                // case is set, and otherwise keeps its own member.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    int otherCase = other.sourceCase;
                    if (otherCase != 0) {
                        this.sourceCase = otherCase;
                    }
                    zzc |= other.zzc;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reads tag after tag until the end of input (tag 0) or until skipField returns
                // false for an end-group tag.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        // Each tag is field number << 3 | wire type, so 10 = 1 << 3 | 2 is the
                        // length-delimited field 1 and 72 = 9 << 3 | 0 is the varint enum.
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // If field 1 appears again, the newly read message is merged into
                                // the one already held instead of replacing it.
                                zzh.zza builder = null;
                                if (info != null) {
                                    builder = info.toBuilder();
                                }
                                info = input.readMessage(zzh.zzd(), registry);
                                if (builder != null) {
                                    builder.mergeFrom(info);
                                    info = builder.buildPartial();
                                }
                                break;
                            }
                            // Reading either oneof member also sets its case, so whichever of
                            // fields 2 and 6 comes last wins.
                            case 16:
                                this.sourceCase = 2;
                                source = input.readInt32();
                                break;
                            case 26:
                                if (!zzi.isModifiable()) {
                                    zzi = GeneratedMessageLite.mutableCopy(zzi);
                                }
                                zzi.add(input.readMessage(zzl.zzc(), registry));
                                break;
                            case 32:
                                zzf = input.readInt64();
                                break;
                            case 42:
                                if (!zzj.isModifiable()) {
                                    zzj = GeneratedMessageLite.mutableCopy(zzj);
                                }
                                zzj.add(input.readBytes());
                                break;
                            case 50: {
                                String value = input.readStringRequireUtf8();
                                this.sourceCase = 6;
                                source = value;
                                break;
                            }
                            case 64:
                                zzg = input.readInt64();
                                break;
                            case 72:
                                // Stored as a raw number, so numbers unknown to zzz.zzb are kept
                                // unchanged.
                                zzk = input.readEnum();
                                break;
                            default:
                                // Unknown fields are skipped and not kept.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave as a RuntimeException carrying this partly filled
                        // message; plain I/O errors are first wrapped as
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                .setUnfinishedMessage(this));
                    }
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // The second null test inside the lock stops two threads from each creating a
                // parser.
                if (PARSER == null) {
                    synchronized (zzo.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }
}
