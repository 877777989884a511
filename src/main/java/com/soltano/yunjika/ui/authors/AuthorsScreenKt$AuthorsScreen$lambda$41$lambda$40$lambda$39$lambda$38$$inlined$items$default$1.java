package com.soltano.yunjika.ui.authors;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Keeps no state, so one shared INSTANCE serves every call. Any item, including null, maps to
 * null.
 */
public final class AuthorsScreenKt$AuthorsScreen$lambda$41$lambda$40$lambda$39$lambda$38$$inlined$items$default$1
        extends Lambda<Object> implements Function1<Object, Object> {
    public static final AuthorsScreenKt$AuthorsScreen$lambda$41$lambda$40$lambda$39$lambda$38$$inlined$items$default$1 INSTANCE = new AuthorsScreenKt$AuthorsScreen$lambda$41$lambda$40$lambda$39$lambda$38$$inlined$items$default$1();

    public AuthorsScreenKt$AuthorsScreen$lambda$41$lambda$40$lambda$39$lambda$38$$inlined$items$default$1() {
        super(1);
    }

    @Override
    public final Void invoke(Object it) {
        return null;
    }
}
