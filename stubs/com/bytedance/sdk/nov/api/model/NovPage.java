// Stand-in for the Pangle novel SDK (nov, not served): a page of a story.
package com.bytedance.sdk.nov.api.model;

public class NovPage {
}
