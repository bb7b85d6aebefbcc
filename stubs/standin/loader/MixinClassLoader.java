// Stand-in for the mod loader's transforming class loader (not the real loader): loads the game and the mod from
// java.class.path and applies the mods' mixins with the real Mixin library.
package standin.loader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Installed as the JVM's system class loader: {@code -Djava.system.class.loader=standin.loader.MixinClassLoader}.
 * Every class on java.class.path outside the {@link #EXCLUDED} packages is defined here (child first), after the Mixin
 * transformer has run on it; the excluded ones (JDK, Mixin, ASM, libraries, this package) come from the parent.
 * Mixin starts on the first class defined here (see {@link MixinSetup}).
 */
public class MixinClassLoader extends URLClassLoader {
    static final String[] EXCLUDED = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.asm.", "org.slf4j.", "com.google.",
        "org.lwjgl.", "it.unimi.", "org.joml.", "org.jetbrains.", "org.intellij.", "org.jspecify.", "org.junit.",
        "org.opentest4j.", "org.apiguardian.", "org.apache.maven.", "standin.loader."
    };

    private static volatile MixinClassLoader instance;

    static {
        registerAsParallelCapable();
    }

    private final Map<URL, ProtectionDomain> domains = new ConcurrentHashMap<>();

    public MixinClassLoader(ClassLoader parent) {
        super("standin-mixin", classPath(), parent);
        instance = this;
    }

    /** The installed loader, or null when the JVM was started without it. */
    public static MixinClassLoader get() {
        return instance;
    }

    static boolean isExcluded(String name) {
        for (String prefix : EXCLUDED) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                c = isExcluded(name) ? null : defineOwn(name);
                if (c == null) c = getParent().loadClass(name);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        Class<?> c = isExcluded(name) ? null : defineOwn(name);
        if (c == null) throw new ClassNotFoundException(name);
        return c;
    }

    /** Child first for resources too, so each class path resource is found once (the parent reads the same class path). */
    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : getParent().getResource(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        Enumeration<URL> own = findResources(name);
        return own.hasMoreElements() ? own : getParent().getResources(name);
    }

    /** The untransformed class file of a class on the class path or in the JDK, or null. */
    byte[] classBytes(String name) throws IOException {
        String path = name.replace('.', '/') + ".class";
        URL url = findResource(path);
        try (InputStream in = url != null ? url.openStream() : getParent().getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    private Class<?> defineOwn(String name) throws ClassNotFoundException {
        String path = name.replace('.', '/') + ".class";
        URL url = findResource(path);
        if (url == null) return null;
        byte[] bytes;
        try (InputStream in = url.openStream()) {
            bytes = in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        bytes = MixinSetup.transform(name, bytes);
        return defineClass(name, bytes, 0, bytes.length, domain(url, path));
    }

    private ProtectionDomain domain(URL resource, String path) {
        String s = resource.toString();
        String root = s.startsWith("jar:") ? s.substring(4, s.lastIndexOf("!/")) : s.substring(0, s.length() - path.length());
        try {
            URL rootUrl = URI.create(root).toURL();
            return domains.computeIfAbsent(rootUrl, u -> new ProtectionDomain(new CodeSource(u, (CodeSigner[]) null), null, this, null));
        } catch (MalformedURLException | IllegalArgumentException e) {
            throw new IllegalStateException("Bad class path entry " + root, e);
        }
    }

    private static URL[] classPath() {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) continue;
            try {
                urls.add(new File(entry).toURI().toURL());
            } catch (MalformedURLException e) {
                throw new UncheckedIOException(e);
            }
        }
        return urls.toArray(new URL[0]);
    }

    // Lets the JVM append agent jars when this is the system class loader.
    @SuppressWarnings("unused")
    private void appendToClassPathForInstrumentation(String path) throws MalformedURLException {
        addURL(new File(path).toURI().toURL());
    }
}
