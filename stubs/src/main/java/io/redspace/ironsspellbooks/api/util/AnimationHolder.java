// Stand-in for Iron's Spellbooks' AnimationHolder: names a cast animation.
package io.redspace.ironsspellbooks.api.util;

public record AnimationHolder(String path) {
}
