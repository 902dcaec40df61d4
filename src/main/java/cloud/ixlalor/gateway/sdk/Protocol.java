/*
 * Protocols a gateway service may declare; the protocol string is what goes into the registered
 * definition.
 */
package cloud.ixlalor.gateway.sdk;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum Protocol {

    HTTP("http", "http协议"),
    DUBBO("dubbo", "dubbo协议");

    private final String protocol;

    private final String desc;

}
