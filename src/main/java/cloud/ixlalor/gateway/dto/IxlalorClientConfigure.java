package cloud.ixlalor.gateway.dto;

import java.util.Properties;

import lombok.Data;

/**
 * Bound from the properties under ixlalor.gateway.client. props holds appName and contextPath.
 */
@Data
public class IxlalorClientConfigure {

    private String registerType;

    private String registerAddress;

    private Properties props = new Properties();

}
