package com.soltano.yunjika.ui.authors;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PopularAuthorsContentType
        extends Lambda<Object> implements Function1<Integer, Object> {
    final Function1 contentType;
    final List items;

    public PopularAuthorsContentType(Function1 contentType, List items) {
        super(1);
        this.contentType = contentType;
        this.items = items;
    }

    @Override
    public Object invoke(Integer index) {
        return invoke(index.intValue());
    }

    public final Object invoke(int index) {
        // Maps a list position to the content type of the item there. The index must lie within
        // items, or get throws.
        return this.contentType.invoke(this.items.get(index));
    }
}
