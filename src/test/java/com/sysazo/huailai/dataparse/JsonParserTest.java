/*
 * Builds JsonParser on the application context from a plain-text server reply and checks that
 * getParentChannelList answers null instead of throwing.
 */
package com.sysazo.huailai.dataparse;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parser over a reply or file that is not JSON: its getters answer null. */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void replyThatIsNotJsonGivesNoChannelList() {
        JsonParser parser = new JsonParser(RuntimeEnvironment.getApplication(), "Service Unavailable");
        assertNull(parser.getParentChannelList());
    }
}
