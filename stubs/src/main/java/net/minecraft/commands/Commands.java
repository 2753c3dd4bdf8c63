// Stand-in for Minecraft 1.20.1's command dispatcher: records each command line and its source, in
// order, and executes nothing.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

public class Commands {
    public record Executed(CommandSourceStack source, String command) {}

    public final List<Executed> executed = new ArrayList<>();

    public int m_230957_(CommandSourceStack source, String command) {
        executed.add(new Executed(source, command.startsWith("/") ? command.substring(1) : command));
        return 0;
    }
}
