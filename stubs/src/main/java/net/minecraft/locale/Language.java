// Stand-in for Minecraft 1.20.1's Language: en_us translations merged from every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.packs.resources.Resource;

public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    public static synchronized Language m_128107_() {
        if (instance == null) instance = load();
        return instance;
    }

    private static Language load() {
        Language language = new Language();
        try {
            // Each namespace keeps its own file; scan the class path roots for assets/*/lang/en_us.json.
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                for (String p : standin.ClassPathScan.list(root, "")) {
                    if (!p.endsWith("/lang/en_us.json")) continue;
                    new Resource(new URL(root + "/" + p)).json().entrySet().forEach(e -> language.table.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return language;
    }

    public String m_118919_(String key, String fallback) { return table.getOrDefault(key, fallback); }
}
