/*
 * Runs an action unless the same thread is already inside one, so any call made from within the
 * action is skipped rather than recursing.
 */
package com.example.chaotic_world_content.spells;

final class SpellContainerAttachmentGuard {
    private static final ThreadLocal<Boolean> ATTACHMENT_IN_PROGRESS = ThreadLocal.withInitial(() -> false);

    private SpellContainerAttachmentGuard() {
    }

    static void run(Runnable action) {
        if (ATTACHMENT_IN_PROGRESS.get()) {
            return;
        }

        ATTACHMENT_IN_PROGRESS.set(true);
        try {
            action.run();
        } finally {
            ATTACHMENT_IN_PROGRESS.remove();
        }
    }
}
