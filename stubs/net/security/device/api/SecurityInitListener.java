// Stand-in for the Aliyun device-risk SDK (not served): init callback.
package net.security.device.api;

public interface SecurityInitListener {

    void onInitFinish(int code);
}
