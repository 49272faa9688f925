/*
 * Checks two pieces of the love-baby code under Robolectric: how RecordVoiceModel turns a
 * voice-list reply into rows of string fields, and how RequestUrlConstValue builds request URLs
 * from its settings once InitUrlMap has run. Each test builds its own input and uses the
 * Robolectric application as the Context.
 */
package com.elvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.elvono.httputil.RequestUrlConstValue;
import com.gallania.model.RecordVoiceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

/** Rules that the love-baby jobs rest on: the server envelope and the URL settings. */
@RunWith(RobolectricTestRunner.class)
public class LoveBabyRulesTest {

    /**
     * One voice item with every field the parser is checked for; the numeric voice_like_num 2
     * should come back as the string "2".
     */
    private static final String VOICE = "{\"track_name\":\"a\",\"track_stream_url\":\"http://x/a.mp3\","
            + "\"voice_user\":\"u\",\"voice_user_old\":\"3\",\"voice_like_num\":2,\"create_time\":2026010100}";

    /**
     * Builds the reply shape the parser reads: head.count and head.size, then data.info as a JSON
     * array. The items text is spliced in as is, so several items must already be joined by
     * commas.
     */
    private static String envelope(int count, int size, String items) {
        return "{\"head\":{\"count\":" + count + ",\"size\":" + size + "},\"data\":{\"info\":[" + items + "]}}";
    }

    @Test
    public void envelopeNeedsNonZeroCountAndSizeAndDropsItemsMissingARequiredField() {
        RecordVoiceModel model = new RecordVoiceModel(RuntimeEnvironment.getApplication(), "love_baby_web_voice");
        // A zero count, or a zero size on the next line, makes parsing return null even though an
        // item is present.
        assertNull(model.parse_voicelist_string(envelope(0, 1, VOICE)));
        assertNull(model.parse_voicelist_string(envelope(1, 0, VOICE)));
        ArrayList<Map<String, String>> items = model.parse_voicelist_string(
                envelope(2, 2, VOICE + ",{\"track_name\":\"no stream\"}"));
        assertEquals(1, items.size());
        assertEquals("2", items.get(0).get("voice_like_num"));
    }

    @Test
    public void urlsAreSchemeHeaderAndValueFromTheSettingsAndUnknownKeysAreNull() {
        Context context = RuntimeEnvironment.getApplication();
        // InitUrlMap returns 0 here and is called before any GetUrl lookup.
        assertEquals(0, RequestUrlConstValue.InitUrlMap(context));
        // A key's URL is the configured scheme and header followed by that key's value, as this
        // expected string shows.
        assertEquals("http://127.0.0.1:18080/lovebaby/voice_list", RequestUrlConstValue.GetUrl(context, "voice_list"));
        assertEquals("http://127.0.0.1:18080/lovebaby/site/", RequestUrlConstValue.GetUrl(context, "root_site"));
        // A key with no setting gives null, not a partial URL.
        assertNull(RequestUrlConstValue.GetUrl(context, "no_such_key"));
    }
}
