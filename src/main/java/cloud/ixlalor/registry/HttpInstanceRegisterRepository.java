/*
 * Registry client that turns register and deregister into one JSON POST each, sharing the post
 * helper and differing only in path; init must run first, since only it sets registerAddress.
 */
package cloud.ixlalor.registry;

import cloud.ixlalor.base.IxlalorException;
import cloud.ixlalor.gateway.dto.IxlalorClientConfigure;
import cloud.ixlalor.gateway.dto.ServiceDefinition;
import cloud.ixlalor.gateway.dto.ServiceInstance;
import cloud.ixlalor.registry.api.InstanceRegisterRepository;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;

import java.util.Map;

import static cloud.ixlalor.gateway.sdk.ClientSDKErrorCodeConstants.MUST_REGISTRY_ADDRESS;

/**
 * POSTs {"definition", "instance"} to &lt;registerAddress&gt;/register and /deregister.
 */
public class HttpInstanceRegisterRepository implements InstanceRegisterRepository {

    private String registerAddress;

    @Override
    public void init(IxlalorClientConfigure configure) {
        if (StrUtil.isBlank(configure.getRegisterAddress())) {
            // StrUtil.isBlank covers null, empty and whitespace-only addresses, so each fails here
            // with MUST_REGISTRY_ADDRESS.
            throw new IxlalorException(MUST_REGISTRY_ADDRESS);
        }
        registerAddress = configure.getRegisterAddress();
    }

    @Override
    public void register(ServiceDefinition serviceDefinition, ServiceInstance serviceInstance) {
        post("/register", serviceDefinition, serviceInstance);
    }

    @Override
    public void deregister(ServiceDefinition serviceDefinition, ServiceInstance serviceInstance) {
        post("/deregister", serviceDefinition, serviceInstance);
    }

    private void post(String path, ServiceDefinition serviceDefinition, ServiceInstance serviceInstance) {
        // Map.of throws NullPointerException on a null value, so both arguments must be non-null.
        String body = JSONUtil.toJsonStr(Map.of("definition", serviceDefinition, "instance", serviceInstance));
        // registerAddress is used unchanged, so one ending in a slash gives a doubled slash before
        // the path.
        HttpUtil.post(registerAddress + path, body);
    }

}
