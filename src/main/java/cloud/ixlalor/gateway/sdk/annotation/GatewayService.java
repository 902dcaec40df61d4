/*
 * Runtime marker read by GatewayServiceDiscovery from a service's implementation class; serviceId,
 * version, protocol and patternPath feed the registered definition. @Inherited lets subclasses
 * carry a class-level annotation.
 */
package cloud.ixlalor.gateway.sdk.annotation;

import cloud.ixlalor.gateway.sdk.Protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface GatewayService {

    // Joined with the resolved version to form the definition's uniqueId.
    String serviceId();

    /**
     * 版本号
     *
     * @return 1.0.0
     */
    String version() default "1.0.0";

    /**
     * 协议
     */
    Protocol protocol();

    /**
     * 匹配路径
     */
    String patternPath();

    String interfaceName() default "";

}
