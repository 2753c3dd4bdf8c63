// The host's own: lists the files under a class path root, a folder or a jar.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class ClassPathScan {
    private ClassPathScan() {}

    /** Paths, relative to the root and separated by '/', of every file under root/prefix. */
    public static List<String> list(URL root, String prefix) {
        List<String> out = new ArrayList<>();
        try {
            if (root.getProtocol().equals("jar")) {
                JarURLConnection connection = (JarURLConnection) root.openConnection();
                String base = connection.getEntryName() == null ? "" : connection.getEntryName() + "/";
                try (JarFile jar = new JarFile(new java.io.File(connection.getJarFileURL().toURI()))) {
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        String name = entry.getName();
                        if (!entry.isDirectory() && name.startsWith(base + prefix)) out.add(name.substring(base.length()));
                    }
                }
            } else {
                Path dir = Path.of(root.toURI());
                Path start = dir.resolve(prefix);
                if (!Files.exists(start)) return out;
                try (Stream<Path> files = Files.walk(start)) {
                    files.filter(Files::isRegularFile).forEach(p -> out.add(dir.relativize(p).toString().replace('\\', '/')));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        Collections.sort(out);
        return out;
    }
}
