package cloud.ixlalor.gateway.sdk;

import cloud.ixlalor.base.IxlalorException;
import cloud.ixlalor.gateway.dto.IxlalorClientConfigure;

import org.junit.jupiter.api.Test;

import static cloud.ixlalor.gateway.sdk.ClientSDKErrorCodeConstants.REGISTRY_ARGUMENT_ERROR;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class GatewayServiceDiscoveryTest {

    @Test
    void blankAppNameIsRefused() {
        IxlalorClientConfigure configure = new IxlalorClientConfigure();
        configure.getProps().setProperty("appName", " ");
        IxlalorException e = assertThrows(IxlalorException.class, () -> new GatewayServiceDiscovery(configure, null));
        assertSame(REGISTRY_ARGUMENT_ERROR, e.getErrorCode());
    }

}
