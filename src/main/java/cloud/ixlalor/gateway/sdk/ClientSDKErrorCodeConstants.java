/*
 * Error codes for the client SDK, in the 3_000_000 range. AbstractServiceDiscoverySupport throws
 * REGISTRY_ARGUMENT_ERROR when appName is blank.
 */
package cloud.ixlalor.gateway.sdk;

import cloud.ixlalor.base.ErrorCode;

public interface ClientSDKErrorCodeConstants {

    ErrorCode NOT_FOUND_REGISTRY_CENTER = new ErrorCode(3_000_000, "找不打注册中心 API");

    ErrorCode NOT_ONLY_INTERFACE = new ErrorCode(3_000_001, "Dubbo 接口不唯一");

    ErrorCode MUST_REGISTRY_ADDRESS = new ErrorCode(3_000_002, "注册中心地址必须配置");

    ErrorCode REGISTRY_ARGUMENT_ERROR = new ErrorCode(3_000_003, "注册中心参数配置错误，appName 和 patternPath 必须配置");

}
