/*
 * Drives CmcProviderParser's two static entry points with row strings. Rows are split on "###" and
 * pairs on ",", and the tests check the CmcLineInfo and CmcDeviceInfo objects that come back.
 * Unknown keys and pairs without "=" are passed over without dropping their row. The nmsaddr,
 * pcscfaddr and activeservices values are split on spaces into lists. Input holding no rows gives
 * null rather than an empty list.
 */
package com.samsung.android.cmcopenapi.cmcproviderparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.samsung.android.mdecservice.mdec.api.cmcproviderparser.CmcLineInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CmcProviderParserTest {

    @Test
    public void lineRowsFillTheLineInfoWithSpaceSeparatedAddressLists() {
        // Row two's "badpair" token has no "=", so only lineid is set from it; "unknownkey=x" in
        // row one sets nothing but stops nothing either.
        List<CmcLineInfo> lines = CmcProviderParser.getLineInfoList(
                "lineid=L1,impu=sip:+15550001@ims,msisdn=+15550001,linename=Work,lineslotindex=1,"
                        + "nmsaddr=nms1.example nms2.example,pcscfaddr=10.0.0.1 10.0.0.2,unknownkey=x"
                        + "###lineid=L2,badpair");

        assertEquals(2, lines.size());
        CmcLineInfo first = lines.get(0);
        assertEquals(Arrays.asList("L1", "sip:+15550001@ims", "+15550001", "Work"),
                Arrays.asList(first.getLineId(), first.getImpu(), first.getMsisdn(), first.getLineName()));
        // The text "1" of lineslotindex comes back as an int.
        assertEquals(1, first.getLineSlotIndex());
        assertEquals(Arrays.asList("nms1.example", "nms2.example"), first.getNmsAddrList());
        assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2"), first.getPcscfAddrList());
        // A malformed pair is skipped; the rest of the row still counts.
        assertEquals("L2", lines.get(1).getLineId());
        // Row two has no nmsaddr key, so its list stays null instead of becoming empty.
        assertNull(lines.get(1).getNmsAddrList());
    }

    @Test
    public void deviceRowsAndEmptyInput() {
        List<CmcDeviceInfo> devices = CmcProviderParser.getDeviceInfoList(
                "deviceid=D1,devicename=Tab,devicetype=sd,activeservices=call message###deviceid=D2");

        assertEquals(2, devices.size());
        assertEquals("D1", devices.get(0).getDeviceId());
        assertEquals(Arrays.asList("call", "message"), devices.get(0).getActiveServices());
        assertEquals("D2", devices.get(1).getDeviceId());
        // Both "" and a lone "###" give null, so callers must check for null rather than for an
        // empty list.
        assertNull(CmcProviderParser.getDeviceInfoList(""));
        assertNull(CmcProviderParser.getLineInfoList("###"));
    }

    @Test
    public void nonNumericSlotIndexIsSkippedAndTheRowsKept() {
        // Row one's slot index "x" is not numeric, and its msisdn pair comes after the bad value.
        List<CmcLineInfo> lines = CmcProviderParser.getLineInfoList(
                "lineid=L1,lineslotindex=x,msisdn=+15550001###lineid=L2,lineslotindex=0");

        // The bad number fails only that one key: row one is still returned and still picks up the
        // later msisdn.
        assertEquals(2, lines.size());
        assertEquals("+15550001", lines.get(0).getMsisdn());
        assertEquals("L2", lines.get(1).getLineId());
    }
}
