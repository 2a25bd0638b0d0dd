// Stand-in for TopOn (AnyThink) SDK (not served): download listener type.
package com.anythink.core.api;

public interface ATEventInterface {
}
