// Stand-in for TopOn (AnyThink) SDK (not served): revenue callback.
package com.anythink.core.api;

public interface ATAdRevenueListener {

    void onAdRevenuePaid(ATAdInfo atAdInfo);
}
