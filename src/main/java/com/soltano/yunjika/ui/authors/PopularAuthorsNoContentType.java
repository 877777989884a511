package com.soltano.yunjika.ui.authors;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Keeps no state, so one shared INSTANCE serves every call. Any item, including null, maps to
 * null.
 */
public final class PopularAuthorsNoContentType
        extends Lambda<Object> implements Function1<Object, Object> {
    public static final PopularAuthorsNoContentType INSTANCE = new PopularAuthorsNoContentType();

    public PopularAuthorsNoContentType() {
        super(1);
    }

    @Override
    public final Void invoke(Object it) {
        return null;
    }
}
