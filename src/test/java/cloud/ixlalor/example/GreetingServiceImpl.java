/*
 * Example provider whose two methods become gateway invokers; the test checks both paths and that
 * repeat's parameter types reach the registry as java.lang.String,int.
 */
package cloud.ixlalor.example;

import cloud.ixlalor.gateway.sdk.Protocol;
import cloud.ixlalor.gateway.sdk.annotation.GatewayService;
import cloud.ixlalor.gateway.sdk.annotation.Invoker;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Exposed through the gateway: registered as greeting:2.0.0.
 */
@DubboService(version = "2.0.0")
@GatewayService(serviceId = "greeting", protocol = Protocol.DUBBO, patternPath = "/greeting/**")
public class GreetingServiceImpl implements GreetingService {

    @Override
    @Invoker(path = "/greeting/hello", auth = false)
    public String sayHello(String name) {
        return "hello " + name;
    }

    @Override
    @Invoker(path = "/greeting/repeat", auth = true)
    public String repeat(String word, int times) {
        // Negative times makes String.repeat throw IllegalArgumentException; zero gives an empty
        // string.
        return word.repeat(times);
    }

}
