package com.google.android.datatransport.cct.a;

import com.google.protobuf.Internal;

/**
 * Holds the enum that zzo keeps in field 9.
 */
public final class zzz {
    private zzz() {
    }

    /**
     * DEFAULT (0) is the value zzo leaves out when serializing.
     */
    public enum zzb implements Internal.EnumLite {
        DEFAULT(0);

        private final int number;

        private zzb(int i) {
            this.number = i;
        }

        @Override // com.google.protobuf.Internal.EnumLite
        public int getNumber() {
            return this.number;
        }
    }
}
