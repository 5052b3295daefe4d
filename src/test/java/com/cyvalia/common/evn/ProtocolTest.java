/*
 * Checks that Protocol.getId pulls the id out of a deep link for each screen type, and returns
 * null when the query is empty, holds a second parameter, or the link itself is null.
 */
package com.cyvalia.common.evn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ProtocolTest {

    @Test
    public void deepLinksGiveTheIdOfWhatTheyOpen() {
        assertEquals("15", Protocol.getId(Protocol.PROTOCOL_TO_CIRCLE, "botofans://onViewCircle?circle_id=15"));
        assertEquals("1002", Protocol.getId(Protocol.PROTOCOL_TO_USER, "botofans://onViewUser?uid=1002"));
        assertNull(Protocol.getId(Protocol.PROTOCOL_TO_TOPIC, "botofans://onViewTopic?"));
        assertNull(Protocol.getId(Protocol.PROTOCOL_TO_EVENT, "botofans://onViewActivity?id=1&x=2"));
        assertNull(Protocol.getId(Protocol.PROTOCOL_TO_MENTOR, null));
    }
}
