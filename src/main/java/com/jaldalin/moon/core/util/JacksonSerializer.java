/*
 * Converts between JSON strings and beans through one shared Jackson mapper, configured once at
 * class load.
 */
package com.jaldalin.moon.core.util;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

import java.io.IOException;

/**
 * JSON 读写
 */
public class JacksonSerializer {

	// 只读写有 setter 的属性，像 Moon.getMoonList() 这样计算出的值不写入
	private static final ObjectMapper mapper = new ObjectMapper()
			.configure(SerializationConfig.Feature.REQUIRE_SETTERS_FOR_GETTERS, true);

	public static <T> T toBean(String json, Class<T> clazz) throws IOException {
		return mapper.readValue(json, clazz);
	}

	public static String toString(Object object) throws JsonGenerationException {
		try {
			return mapper.writeValueAsString(object);
		} catch (JsonGenerationException e) {
			throw e;
		} catch (IOException e) {
			// A generation error passes straight through, and other I/O failures are rewrapped, so
			// callers handle JsonGenerationException alone.
			throw new JsonGenerationException(e.getMessage(), e);
		}
	}
}
