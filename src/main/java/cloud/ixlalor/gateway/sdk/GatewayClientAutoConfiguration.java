/*
 * Defines three beans that depend on each other through method parameters, so Spring builds the
 * configure bean first, then the repository from it, then the discovery from both.
 */
package cloud.ixlalor.gateway.sdk;

import cloud.ixlalor.gateway.dto.IxlalorClientConfigure;
import cloud.ixlalor.registry.api.InstanceRegisterRepository;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;

import static cloud.ixlalor.gateway.sdk.def.Const.Gateway_Client_Prefix;

/**
 * Starts the SDK in a Spring Boot provider.
 */
@AutoConfiguration
public class GatewayClientAutoConfiguration {

    /**
     * Spring binds the prefixed properties onto the returned empty object after this method
     * returns, so the other two beans receive the bound values.
     */
    @Bean
    @ConfigurationProperties(prefix = Gateway_Client_Prefix)
    public IxlalorClientConfigure ixlalorClientConfigure() {
        return new IxlalorClientConfigure();
    }

    @Bean
    public InstanceRegisterRepository instanceRegisterRepository(IxlalorClientConfigure configure) {
        return ClientRegisterRepositoryFactory.newInstance(configure);
    }

    @Bean
    public GatewayServiceDiscovery gatewayServiceDiscovery(IxlalorClientConfigure configure,
                                                           InstanceRegisterRepository register) {
        return new GatewayServiceDiscovery(configure, register);
    }

}
