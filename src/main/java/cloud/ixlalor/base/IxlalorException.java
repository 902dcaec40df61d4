package cloud.ixlalor.base;

import lombok.Getter;

/**
 * Carries the ErrorCode it was made from.
 */
@Getter
public class IxlalorException extends RuntimeException {

    private final ErrorCode errorCode;

    public IxlalorException(ErrorCode errorCode) {
        super(errorCode.getCode() + ": " + errorCode.getMsg());
        this.errorCode = errorCode;
    }

}
