/*
 * Checks ReaderIni, which reads INI text from an input stream into per-section key lookups, using
 * one small in-memory UTF-8 sample.
 */
package com.elvono.commonUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReaderIniTest {

    private static ReaderIni read(String text) throws Exception {
        return new ReaderIni(new ByteArrayInputStream(text.getBytes("UTF-8")));
    }

    @Test
    public void readsKeysBySectionAndKeepsTheRestOfTheLineAfterTheFirstEquals() throws Exception {
        // The sample holds a key before any section, a key and value padded with spaces, '#'
        // inside values, a line with only '#' and an '=' inside a value.
        ReaderIni ini = read("orphan=1\n[COMMON_CFG]\n conn_type=http \nURL_NAME=a#b\n#\n"
                + "[love_toy_list]\ndata1=_id,int#key\nurl=x?y=z\n");
        assertNull("a key before any section is dropped", ini.getValue("COMMON_CFG", "orphan"));
        // The spaces around both the key and the value are dropped.
        assertEquals("http", ini.getValue("COMMON_CFG", "conn_type"));
        assertEquals("a#b", ini.getValue("COMMON_CFG", "URL_NAME"));
        assertEquals("_id,int#key", ini.getValue("love_toy_list", "data1"));
        assertEquals("x?y=z", ini.getValue("love_toy_list", "url"));
        // Keys belong to their section: conn_type from COMMON_CFG is not found under
        // love_toy_list, and an unknown section also gives null.
        assertNull(ini.getValue("love_toy_list", "conn_type"));
        assertNull(ini.getValue("missing", "conn_type"));
    }
}
