/*
 * Contract for a reply holding a message, error code and typed payload.
 */
package com.cyvalia.common.model;

public interface DataListener <T>{
    String getMsg();

    int getErr();

    T getDatum();
}
