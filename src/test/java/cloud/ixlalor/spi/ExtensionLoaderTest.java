/*
 * Runs ExtensionLoader on the registry repository type, so it depends on a class-path resource
 * that maps http to HttpInstanceRegisterRepository and has no zookeeper entry.
 */
package cloud.ixlalor.spi;

import cloud.ixlalor.registry.HttpInstanceRegisterRepository;
import cloud.ixlalor.registry.api.InstanceRegisterRepository;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ExtensionLoaderTest {

    @Test
    void handsBackOneInstanceForANameAndRefusesAnUnknownName() {
        ExtensionLoader<InstanceRegisterRepository> loader = ExtensionLoader.getExtensionLoader(InstanceRegisterRepository.class);
        assertInstanceOf(HttpInstanceRegisterRepository.class, loader.getJoin("http"));
        assertSame(loader.getJoin("http"), loader.getJoin("http"));

        // There is no zookeeper key, so the factory throws, computeIfAbsent stores nothing, and
        // the message joins the type's full name with the name asked for.
        Exception e = assertThrows(IllegalArgumentException.class, () -> loader.getJoin("zookeeper"));
        assertEquals("no extension of cloud.ixlalor.registry.api.InstanceRegisterRepository named zookeeper", e.getMessage());
    }

}
