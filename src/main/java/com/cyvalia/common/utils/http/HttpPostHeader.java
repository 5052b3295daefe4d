/*
 * Map of post parameters; being a ConcurrentHashMap, it rejects null keys and values.
 */
package com.cyvalia.common.utils.http;

import java.util.concurrent.ConcurrentHashMap;

public class HttpPostHeader<K, V> extends ConcurrentHashMap<K, V> {
}
