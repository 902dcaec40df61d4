package cloud.ixlalor.base.utils;

import cn.hutool.core.net.NetUtil;

public class NetUtils {

    /**
     * This host's address, as hutool picks it.
     */
    public static String getLocalIp() {
        return NetUtil.getLocalhostStr();
    }

}
