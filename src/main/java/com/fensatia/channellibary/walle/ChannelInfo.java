package com.fensatia.channellibary.walle;

import java.util.Map;

/**
 * The channel written into the APK Signing Block, with the payload's other keys.
 */
public class ChannelInfo {
    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }
}
