/*
 * Property keys looked up in the client configure, plus the default weight given to every
 * registered instance.
 */
package cloud.ixlalor.gateway.sdk.def;

public class Const {

    public static final String Gateway_Client_Prefix = "ixlalor.gateway.client";

    public static final int DEFAULT_WEIGHT = 100;

    public static final String APP_NAME = "appName";

    public static final String CONTEXT_PATH = "contextPath";


}
