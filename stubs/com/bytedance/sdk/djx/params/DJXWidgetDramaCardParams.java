// Stand-in for the Pangle short-drama SDK (djx, not served): drama card parameters.
package com.bytedance.sdk.djx.params;

public class DJXWidgetDramaCardParams {

    public static DJXWidgetDramaCardParams obtain() {
        return new DJXWidgetDramaCardParams();
    }

    /**
     * Every option is dropped here, unlike the SDK, where they configure the card.
     */
    public DJXWidgetDramaCardParams width(int width) {
        return this;
    }

    public DJXWidgetDramaCardParams hideSoundButton(boolean hide) {
        return this;
    }

    public DJXWidgetDramaCardParams hideReplayButton(boolean hide) {
        return this;
    }

    public DJXWidgetDramaCardParams muteDefault(boolean mute) {
        return this;
    }

    public DJXWidgetDramaCardParams looping(boolean looping) {
        return this;
    }

    public DJXWidgetDramaCardParams autoPlay(boolean autoPlay) {
        return this;
    }
}
