package com.fensatia.channellibary.bean.packet;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.JavaBeanDeserializer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The current red packet (redPacketVO). It is only parsed and handed on to the gift page, so it
 * keeps every field the server sent and writes them back out as they came.
 * <p>
 * RequestUtil reads it with JSONObject.toJavaObject, which only fills JavaBeans (a JSONObject
 * subclass is refused there), hence a bean whose reader copies all entries.
 */
@JSONType(deserializer = RedPacket.Reader.class)
public class RedPacket {

    private final Map<String, Object> values = new LinkedHashMap<>();

    @JSONField(unwrapped = true)
    public Map<String, Object> getValues() {
        return values;
    }

    public static class Reader extends JavaBeanDeserializer {

        public Reader() {
            super(ParserConfig.getGlobalInstance(), RedPacket.class);
        }

        @Override
        public Object createInstance(Map<String, Object> map, ParserConfig config) {
            RedPacket redPacket = new RedPacket();
            redPacket.values.putAll(map);
            return redPacket;
        }
    }
}
