/*
 * One loader per type is kept in LOADERS, so a type's resources are read once, on its first
 * getExtensionLoader call; getJoin then creates instances lazily and caches them per name.
 */
package cloud.ixlalor.spi;

import cn.hutool.core.util.ReflectUtil;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * Loads implementations of a type by name, from "name=class" lines in every
 * META-INF/ixlalor/&lt;type name&gt; resource. Each named class is created once.
 */
public final class ExtensionLoader<T> {

    private static final Map<Class<?>, ExtensionLoader<?>> LOADERS = new ConcurrentHashMap<>();

    private final Class<T> type;

    private final Properties classNames;

    private final Map<String, T> instances = new ConcurrentHashMap<>();

    @SneakyThrows
    private ExtensionLoader(Class<T> type) {
        this.type = type;
        // Every resource of this name on the class path is merged into one Properties, and a name
        // defined twice keeps the value read last; an IOException escapes unchecked through
        // @SneakyThrows, and computeIfAbsent then stores no loader, so the next call tries again.
        classNames = PropertiesLoaderUtils.loadAllProperties("META-INF/ixlalor/" + type.getName(), type.getClassLoader());
    }

    @SuppressWarnings("unchecked")
    public static <T> ExtensionLoader<T> getExtensionLoader(Class<T> type) {
        return (ExtensionLoader<T>) LOADERS.computeIfAbsent(type, ExtensionLoader::new);
    }

    public T getJoin(String name) {
        return instances.computeIfAbsent(name, key -> {
            String className = classNames.getProperty(key);
            if (className == null) {
                throw new IllegalArgumentException("no extension of " + type.getName() + " named " + key);
            }
            return type.cast(ReflectUtil.newInstance(className));
        });
    }

}
