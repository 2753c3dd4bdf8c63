// Stand-in for DataFixerUpper's Products: a group of record fields waiting for a constructor.
package com.mojang.datafixers;

import com.google.gson.JsonObject;
import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public final class Products {
    private Products() {}

    public static final class P1<F, T1> {
        private final Function<JsonObject, T1> field;

        public P1(Function<JsonObject, T1> field) { this.field = field; }

        /**
         * Ignores the instance; DataFixerUpper's P1.apply maps the constructor through it.
         */
        public <O, R> App<F, R> apply(RecordCodecBuilder.Instance<O> instance, Function<T1, R> constructor) {
            @SuppressWarnings("unchecked")
            App<F, R> built = (App<F, R>) new RecordCodecBuilder<O, R>(json -> constructor.apply(field.apply(json)));
            return built;
        }
    }
}
