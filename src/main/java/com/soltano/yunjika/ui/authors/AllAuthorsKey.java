package com.soltano.yunjika.ui.authors;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AllAuthorsKey
        extends Lambda<Object> implements Function1<Integer, Object> {
    final Function1 key;
    final List items;

    public AllAuthorsKey(Function1 key, List items) {
        super(1);
        this.key = key;
        this.items = items;
    }

    @Override
    public Object invoke(Integer index) {
        return invoke(index.intValue());
    }

    public final Object invoke(int index) {
        // Maps a list position to the key of the item there. An index outside items throws
        // instead of yielding a key.
        return this.key.invoke(this.items.get(index));
    }
}
