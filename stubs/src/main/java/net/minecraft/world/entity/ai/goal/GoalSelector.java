// Stand-in for Minecraft 1.20.1's GoalSelector: the goals a mob holds, by priority.
package net.minecraft.world.entity.ai.goal;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    private final Map<Goal, Integer> goals = new LinkedHashMap<>();

    public void m_25352_(int priority, Goal goal) { goals.put(goal, priority); }

    public void m_262460_(Predicate<Goal> filter) { goals.keySet().removeIf(filter); }

    public Set<Goal> goals() { return Set.copyOf(goals.keySet()); }
}
