// Stand-in for TopOn (AnyThink) SDK (not served): download-confirm info (type only).
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
