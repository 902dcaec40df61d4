/*
 * Turns each Dubbo ServiceBean whose implementation class carries @GatewayService into a gateway
 * service definition and instance, then registers both. Each public method marked @Invoker becomes
 * a ServiceInvoker keyed by its path. An invoker carries the parameter type names, the resolved
 * timeout and the Dubbo version. The instance is identified by the local IP and the Dubbo port
 * read from the Environment, which Spring must inject through setEnvironment before the refresh
 * event. A shutdown hook later deregisters copies of both records.
 */
package cloud.ixlalor.gateway.sdk;

import cloud.ixlalor.base.utils.NetUtils;
import cloud.ixlalor.gateway.dto.IxlalorClientConfigure;
import cloud.ixlalor.gateway.dto.ServiceDefinition;
import cloud.ixlalor.gateway.dto.ServiceInstance;
import cloud.ixlalor.gateway.dto.invoker.ServiceInvoker;
import cloud.ixlalor.gateway.sdk.annotation.GatewayService;
import cloud.ixlalor.gateway.sdk.annotation.Invoker;
import cloud.ixlalor.gateway.sdk.shutdown.ShutdownHookManager;
import cloud.ixlalor.registry.api.InstanceRegisterRepository;

import cn.hutool.core.bean.BeanUtil;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.ProviderConfig;
import org.apache.dubbo.config.spring.ServiceBean;
import org.apache.dubbo.rpc.protocol.dubbo.DubboProtocol;
import org.springframework.context.ApplicationContext;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;

import static cloud.ixlalor.gateway.sdk.def.Const.DEFAULT_WEIGHT;

@Slf4j
public class GatewayServiceDiscovery extends
        AbstractServiceDiscoverySupport<ServiceBean> implements EnvironmentAware {

    private Environment environment;

    @Override
    public void setEnvironment(@NonNull Environment environment) {
        this.environment = environment;
    }

    public GatewayServiceDiscovery(IxlalorClientConfigure configure, InstanceRegisterRepository register) {
        super(configure, register);
    }

    @Override
    protected Map<String, ServiceBean> acquireTargetBean(final ApplicationContext ctx) {
        return ctx.getBeansOfType(ServiceBean.class);
    }

    @Override
    protected void processRegistry(final ApplicationContext context, final ServiceBean service) {

        Object ref = service.getRef();
        Class<?> clazz = ref.getClass();
        // Beans whose implementation class lacks the annotation are skipped silently.
        if (!clazz.isAnnotationPresent(GatewayService.class)) {
            return;
        }

        final GatewayService annotation = clazz.getAnnotation(GatewayService.class);
        String serviceId = annotation.serviceId();

        Protocol protocol = annotation.protocol();
        String patternPath = annotation.patternPath();

        String version = annotation.version();
        // getMethods returns public methods, including inherited ones; only those annotated with
        // @Invoker are kept.
        Method[] methods = clazz.getMethods();

        Map<String, ServiceInvoker> invokerMap = new HashMap<>();
        for (Method method : methods) {

            Invoker invoker = method.getAnnotation(Invoker.class);
            if (Objects.isNull(invoker)) {
                continue;
            }

            String path = invoker.path();
            boolean auth = invoker.auth();

            Class<?>[] parameterTypesClazz = method.getParameterTypes();
            // For example, a method taking (String, int) yields "java.lang.String,int".
            String parameterTypes = Arrays.stream(parameterTypesClazz)
                    .map(Class::getName)
                    .collect(Collectors.joining(","));

            // The bean's own timeout wins when it is non-zero. Otherwise the provider's non-zero
            // timeout is used, and failing that 5000 ms. For example, a bean timeout of 0 with a
            // provider timeout of 3000 gives 3000. With no provider config, the timeout stays null
            // or 0.
            Integer timeout = service.getTimeout();
            if (timeout == null || timeout == 0) {
                ProviderConfig providerConfig = service.getProvider();
                if (providerConfig != null) {
                    Integer providerTimeout = providerConfig.getTimeout();
                    if (providerTimeout == null || providerTimeout == 0) {
                        timeout = 5000;
                    } else {
                        timeout = providerTimeout;
                    }
                }
            }
            ServiceInvoker serviceInvoker = ServiceInvoker
                    .builder()
                    .invokerPath(path)
                    .auth(auth)
                    .interfaceClazz(service.getInterface())
                    .methodName(method.getName())
                    .parameterTypes(parameterTypes)
                    .timeout(timeout)
                    .version(service.getVersion())
                    .build();

            String dubboVersion = serviceInvoker.getVersion();
            // A non-blank Dubbo version overrides the annotation's version; with no @Invoker
            // methods, the annotation version is kept.
            if (!StringUtils.isBlank(dubboVersion)) {
                version = dubboVersion;
            }

            // Invokers sharing a path overwrite earlier ones, so the last in getMethods order
            // wins.
            invokerMap.put(path, serviceInvoker);

        }

        ServiceDefinition definition = ServiceDefinition
                .builder()
                .uniqueId(serviceId + ":" + version)
                .serviceId(serviceId)
                .version(version)
                .protocol(protocol.getProtocol())
                .patternPath(patternPath)
                .enable(true)
                .invokerMap(invokerMap)
                .contextPath(contextPath)
                .build();

        String localIp = NetUtils.getLocalIp();

        // Without the property, Dubbo exports on its default port.
        String port = environment.getProperty("dubbo.protocol.port", String.valueOf(DubboProtocol.DEFAULT_PORT));

        ServiceInstance instance = ServiceInstance
                .builder()
                .serviceInstanceId(localIp + ":" + port)
                .uniqueId(definition.getUniqueId())
                .ip(localIp)
                .port(Integer.parseInt(port))
                .registerTime(System.currentTimeMillis())
                .version(version)
                .weight(DEFAULT_WEIGHT)
                .build();

        register(definition, instance);

        ShutdownHookManager.get().addShutdownHook(new Thread(() -> {
            log.info("[Ixlalor-Cloud] 网关 SDK 注销钩子触发");
            // Fresh copies are built with BeanUtil, so the hook deregisters its own objects rather
            // than the instances already handed to register.
            ServiceDefinition offlineServiceDefinition = BeanUtil.copyProperties(definition, ServiceDefinition.class);
            ServiceInstance offlineServiceInstance = BeanUtil.copyProperties(instance, ServiceInstance.class);
            getRegister().deregister(offlineServiceDefinition, offlineServiceInstance);
        }), 2);

    }

}
