// Stand-in for DataFixerUpper's Codec, reduced to decoding JSON data into a value.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
    A parse(JsonElement json);
}
