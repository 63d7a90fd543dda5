/*
 * A protobuf lite message with no declared fields, whose whole content lives in the unknown fields
 * that zzg reads and writes. The immutable default instance is the prototype for new builders from
 * zzb(), for the parser from zzc() and for the mutable copies that dynamicMethod creates. The
 * parser is made lazily on the first GET_PARSER request and then reused.
 */
package com.google.android.datatransport.cct.a;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Protobuf lite message repeated in field 3 of zzo; it declares no fields (see zzg).
 */
public final class zzl extends zzg<zzl, zzl.zza> implements MessageLiteOrBuilder {
    /**
     * Set at most once, because of the second null check inside the class lock; volatile makes the
     * published parser visible to threads that read it without the lock.
     */
    private static volatile Parser<zzl> PARSER;
    private static final zzl DEFAULT_INSTANCE = new zzl();

    private zzl() {
    }

    public static final class zza extends GeneratedMessageLite.Builder<zzl, zza> implements MessageLiteOrBuilder {
        private zza() {
            super(DEFAULT_INSTANCE);
        }
    }

    /**
     * A new builder, as zzo.zzb() gives one.
     */
    public static zza zzb() {
        // toBuilder starts from the immutable default, so each call gives a fresh builder whose
        // changes never reach DEFAULT_INSTANCE.
        return DEFAULT_INSTANCE.toBuilder();
    }

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Parser<zzl> zzc() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new zzl();
            case NEW_BUILDER:
                return new zza();
            case VISIT:
                // No fields to visit; GeneratedMessageLite.visit merges the unknown fields.
                return this;
            case MAKE_IMMUTABLE:
                return null;
            case MERGE_FROM_STREAM:
                zza((CodedInputStream) arg0);
                break;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (zzl.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                break;
        }
        // IS_INITIALIZED, MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE return the default instance.
        return DEFAULT_INSTANCE;
    }
}
