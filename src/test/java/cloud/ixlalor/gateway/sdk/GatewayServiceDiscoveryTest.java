/*
 * Starts the example provider against a local in-memory registry over HTTP and checks what
 * GatewayServiceDiscovery posts, including the timeout fallbacks, then checks that running the
 * shutdown hooks empties the registry; a second test checks that blank settings are refused.
 */
package cloud.ixlalor.gateway.sdk;

import cloud.ixlalor.base.IxlalorException;
import cloud.ixlalor.base.utils.NetUtils;
import cloud.ixlalor.example.ExampleProviderApplication;
import cloud.ixlalor.example.GreetingServiceImpl;
import cloud.ixlalor.gateway.dto.IxlalorClientConfigure;
import cloud.ixlalor.gateway.sdk.shutdown.ShutdownHookManager;
import cloud.ixlalor.registry.api.InstanceRegisterRepository;
import cloud.ixlalor.registry.center.RegistryCenterStandIn;
import cloud.ixlalor.spi.ExtensionLoader;

import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.Set;

import org.apache.dubbo.config.ProviderConfig;
import org.apache.dubbo.config.spring.ServiceBean;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.StandardEnvironment;

import static cloud.ixlalor.gateway.sdk.ClientSDKErrorCodeConstants.MUST_REGISTRY_ADDRESS;
import static cloud.ixlalor.gateway.sdk.ClientSDKErrorCodeConstants.REGISTRY_ARGUMENT_ERROR;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class GatewayServiceDiscoveryTest {

    @Test
    void blankAppNameOrRegisterAddressIsRefused() {
        // Only appName is set, and to whitespace; registerAddress stays null, so both checks below
        // see blank input.
        IxlalorClientConfigure configure = new IxlalorClientConfigure();
        configure.getProps().setProperty("appName", " ");
        IxlalorException e = assertThrows(IxlalorException.class, () -> new GatewayServiceDiscovery(configure, null));
        assertSame(REGISTRY_ARGUMENT_ERROR, e.getErrorCode());

        // Taken from ExtensionLoader, so this is the cached http instance; init throws before
        // assigning registerAddress.
        InstanceRegisterRepository http = ExtensionLoader.getExtensionLoader(InstanceRegisterRepository.class).getJoin("http");
        e = assertThrows(IxlalorException.class, () -> http.init(configure));
        assertSame(MUST_REGISTRY_ADDRESS, e.getErrorCode());
    }

    @Test
    void registersTheExampleAndDeregistersItAtExit() throws Exception {
        HttpServer registry = RegistryCenterStandIn.start(0);
        String address = "http://127.0.0.1:" + registry.getAddress().getPort();
        String services = address + "/services";
        int dubboPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            dubboPort = socket.getLocalPort();
        }
        // Command-line arguments outrank application.properties; relaxed binding maps
        // register-address to registerAddress.
        try (ConfigurableApplicationContext context = SpringApplication.run(ExampleProviderApplication.class,
                "--ixlalor.gateway.client.register-address=" + address,
                "--dubbo.protocol.port=" + dubboPort)) {
            JSONObject registered = JSONUtil.parseObj(HttpUtil.get(services));
            // InternalGreetingService lacks @GatewayService, so its version 3.0.0 never appears.
            assertEquals(Set.of("greeting:2.0.0"), registered.keySet());
            JSONObject definition = registered.getJSONObject("greeting:2.0.0").getJSONObject("definition");
            assertEquals("/api", definition.getStr("contextPath"));
            JSONObject invokers = definition.getJSONObject("invokerMap");
            assertEquals(Set.of("/greeting/hello", "/greeting/repeat"), invokers.keySet());
            // Class names in declaration order joined by a comma; a primitive shows by its Java
            // name.
            assertEquals("java.lang.String,int", invokers.getJSONObject("/greeting/repeat").getStr("parameterTypes"));
            // The key is the local address NetUtils reports plus the Dubbo port reserved above.
            assertEquals(100, registered.getJSONObject("greeting:2.0.0").getJSONObject("instances")
                    .getJSONObject(NetUtils.getLocalIp() + ":" + dubboPort).getInt("weight"));

            // Timeout: the service's, else the provider's, else 5000; with no provider, the service's.
            assertNull(timeout(services));
            // The timeout above is null since the example starts with no provider config and no
            // service timeout; each processRegistry below re-posts the definition, replacing it in
            // the registry.
            GatewayServiceDiscovery discovery = context.getBean(GatewayServiceDiscovery.class);
            ServiceBean<?> service = context.getBeansOfType(ServiceBean.class).values().stream()
                    .filter(bean -> bean.getRef() instanceof GreetingServiceImpl).findFirst().orElseThrow();
            // An empty ProviderConfig has no timeout either, so the chain ends at 5000.
            ProviderConfig provider = new ProviderConfig();
            service.setProvider(provider);
            discovery.processRegistry(context, service);
            assertEquals(5000, timeout(services));
            // The service timeout is still unset, so the provider's 4000 beats the default.
            provider.setTimeout(4000);
            discovery.processRegistry(context, service);
            assertEquals(4000, timeout(services));
            // Now the service's 3000 overrides the provider's 4000.
            service.setTimeout(3000);
            // A fresh StandardEnvironment holds only system properties and environment variables,
            // not the command-line port, so this post adds a second instance key rather than
            // replacing the first.
            discovery.setEnvironment(new StandardEnvironment());
            discovery.processRegistry(context, service);
            assertEquals(3000, timeout(services));
            // Without dubbo.protocol.port, the instance takes Dubbo's default port.
            assertEquals(Set.of(NetUtils.getLocalIp() + ":" + dubboPort, NetUtils.getLocalIp() + ":20880"), JSONUtil
                    .parseObj(HttpUtil.get(services)).getJSONObject("greeting:2.0.0").getJSONObject("instances").keySet());

            // Runs the hooks now rather than at JVM exit; runHooks clears them, so exit later runs
            // nothing. Both instances are deregistered, and the registry drops greeting:2.0.0 with
            // its last instance, leaving {}.
            ShutdownHookManager.get().runHooks();
            assertEquals("{}", HttpUtil.get(services));
        } finally {
            registry.stop(0);
        }
    }

    /**
     * Fetches the registry anew on each call; gives null when the hello invoker has no timeout
     * field.
     */
    private static Integer timeout(String services) {
        return JSONUtil.parseObj(HttpUtil.get(services)).getJSONObject("greeting:2.0.0").getJSONObject("definition")
                .getJSONObject("invokerMap").getJSONObject("/greeting/hello").getInt("timeout");
    }

}
