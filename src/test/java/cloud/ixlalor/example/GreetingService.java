/*
 * Dubbo interface that both example implementations expose under different versions.
 */
package cloud.ixlalor.example;

public interface GreetingService {

    String sayHello(String name);

    String repeat(String word, int times);

}
