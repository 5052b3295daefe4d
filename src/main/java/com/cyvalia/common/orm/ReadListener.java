/*
 * Declares three getters: a user id string, an int type and a long time.
 */
package com.cyvalia.common.orm;

/**
 * 处理消息已读Listener
 *
 */

public interface ReadListener {

    String getUserId();

    int getType();

    long getTime();

}
