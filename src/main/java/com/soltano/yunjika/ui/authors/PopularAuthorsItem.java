package com.soltano.yunjika.ui.authors;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.soltano.yunjika.models.Author;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class PopularAuthorsItem
        extends Lambda<Unit> implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    final List items;
    final Function1 onAuthorClick;

    public PopularAuthorsItem(List items, Function1 onAuthorClick) {
        super(4);
        this.items = items;
        this.onAuthorClick = onAuthorClick;
    }

    @Override
    public Unit invoke(LazyItemScope scope, Integer index, Composer composer, Integer changed) {
        invoke(scope, index.intValue(), composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C178@8826L22:LazyDsl.kt#428nma");
        int dirty;
        // With no caller info for the scope (bits 6 clear), compare it here: 4 means changed and 2
        // means unchanged.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(scope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Same check for index in bits 0x30: 32 means changed and 16 means unchanged.
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // The body is skipped only when the masked flags equal 146, meaning both arguments are
        // unchanged and bit 0 is clear.
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-632812321, dirty, -1,
                        "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            // Throws if the entry at index is not an Author.
            final Author author = (Author) this.items.get(index);
            composer.startReplaceGroup(-1424680558);
            ComposerKt.sourceInformation(composer, "C*155@6601L28,153@6506L149:AuthorsScreen.kt#60ha9n");
            ComposerKt.sourceInformationMarkerStart(composer, -1708522504, "CC(remember):AuthorsScreen.kt#9igjgp");
            // Non-short-circuit | so both changed() calls always run and record their values.
            boolean invalid = composer.changed(this.onAuthorClick) | composer.changed(author);
            Object remembered = composer.rememberedValue();
            // A new click lambda is built only when the callback or author differs. Otherwise the
            // remembered one is reused.
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0<Unit>) () -> {
                    this.onAuthorClick.invoke(author.getId());
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            ComposerKt.sourceInformationMarkerEnd(composer);
            AuthorsScreenKt.AuthorCard(author, onClick, composer, 0);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
