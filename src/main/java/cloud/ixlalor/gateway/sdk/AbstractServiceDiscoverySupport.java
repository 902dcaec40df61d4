/*
 * On each Spring context refresh, collects beans of a subclass-chosen type and hands each one to
 * the subclass's registration logic, which publishes services through the shared
 * InstanceRegisterRepository. The constructor reads appName and contextPath from the configured
 * properties, rejects a blank appName, and initialises the repository before any refresh event can
 * arrive. Subclasses supply acquireTargetBean to pick the beans and processRegistry to build the
 * records, then call register to forward them to the repository.
 */
package cloud.ixlalor.gateway.sdk;

import cloud.ixlalor.base.IxlalorException;
import cloud.ixlalor.gateway.dto.IxlalorClientConfigure;
import cloud.ixlalor.gateway.dto.ServiceDefinition;
import cloud.ixlalor.gateway.dto.ServiceInstance;
import cloud.ixlalor.registry.api.InstanceRegisterRepository;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.lang.NonNull;

import static cloud.ixlalor.gateway.sdk.ClientSDKErrorCodeConstants.REGISTRY_ARGUMENT_ERROR;
import static cloud.ixlalor.gateway.sdk.def.Const.APP_NAME;
import static cloud.ixlalor.gateway.sdk.def.Const.CONTEXT_PATH;

@Slf4j
public abstract class AbstractServiceDiscoverySupport<T> implements ApplicationListener<ContextRefreshedEvent> {

    protected final String contextPath;

    protected final String appName;

    private ApplicationContext context;

    @Getter
    private final InstanceRegisterRepository register;

    @Override
    public void onApplicationEvent(@NonNull ContextRefreshedEvent event) {
        context = event.getApplicationContext();
        final Map<String, T> beans = acquireTargetBean(context);
        // A null or empty map means there is nothing to register for this refresh.
        if (CollUtil.isEmpty(beans)) {
            return;
        }

        for (T service : beans.values()) {
            processRegistry(context, service);
        }
    }

    protected abstract void processRegistry(final ApplicationContext context, final T service);

    public AbstractServiceDiscoverySupport(IxlalorClientConfigure configure, InstanceRegisterRepository register) {
        Properties props = configure.getProps();
        appName = props.getProperty(APP_NAME);
        // A leading slash is always added, so a missing property gives "/" and "api" gives "/api".
        // Because of this, the blank check below can only fail on a missing or blank appName.
        contextPath = "/" + Optional.ofNullable(props.getProperty(CONTEXT_PATH)).orElse("");
        if (!StrUtil.isAllNotBlank(appName, contextPath)) {
            throw new IxlalorException(REGISTRY_ARGUMENT_ERROR);
        }
        this.register = register;
        // The repository is initialised here, so processRegistry can register as soon as the first
        // refresh event arrives.
        this.register.init(configure);

    }

    protected void register(ServiceDefinition serviceDefinition, ServiceInstance serviceInstance) {
        register.register(serviceDefinition, serviceInstance);
    }

    protected abstract Map<String, T> acquireTargetBean(final ApplicationContext ctx);

}
