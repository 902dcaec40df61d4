/*
 * Immutable pair of a numeric code and a message, read through Lombok getters.
 */
package cloud.ixlalor.base;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 错误码
 */
@AllArgsConstructor
@Getter
public class ErrorCode {

    private final int code;

    private final String msg;

}
