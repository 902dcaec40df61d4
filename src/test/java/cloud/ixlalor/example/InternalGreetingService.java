package cloud.ixlalor.example;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * A Dubbo service without @GatewayService: the SDK does not register it.
 */
@DubboService(version = "3.0.0")
public class InternalGreetingService implements GreetingService {

    @Override
    public String sayHello(String name) {
        return "hi " + name;
    }

    @Override
    public String repeat(String word, int times) {
        return word;
    }

}
