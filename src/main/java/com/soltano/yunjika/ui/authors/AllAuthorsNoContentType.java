package com.soltano.yunjika.ui.authors;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AllAuthorsNoContentType
        extends Lambda<Object> implements Function1<Object, Object> {
    /**
     * Keeps no state, so one shared INSTANCE serves every call. Any item, including null, maps to
     * null.
     */
    public static final AllAuthorsNoContentType INSTANCE = new AllAuthorsNoContentType();

    public AllAuthorsNoContentType() {
        super(1);
    }

    @Override
    public final Void invoke(Object it) {
        return null;
    }
}
