/*
 * Checks that DnsRouteConfig keeps the ttl given and lists its hosts with the primary first.
 */
package com.tencent.itop.httpdns.hostroute;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DnsRouteConfigTest {
    private final DnsRouteConfig.Endpoint primary = new DnsRouteConfig.Endpoint("dns1.example.com", 80);
    private final DnsRouteConfig.Endpoint secondary = new DnsRouteConfig.Endpoint("dns2.example.com", 80);

    @Test
    public void keepsTtlAndGivesBothHostsPrimaryFirst() {
        DnsRouteConfig config = new DnsRouteConfig(60, primary, secondary);
        assertEquals(60, config.ttl);
        assertArrayEquals(new String[] {"dns1.example.com", "dns2.example.com"}, config.getHosts());
        assertEquals("dns1.example.com,dns2.example.com", config.toString());
    }

    @Test
    public void aTtlOfZeroKeepsZeroAndANullEndpointShowsAsZero() {
        // A ttl of 0 is kept as given, though ValueChecks counts only values above 0 as valid; a
        // null secondary endpoint prints as 0 in toString.
        DnsRouteConfig config = new DnsRouteConfig(0, primary, null);
        assertEquals(0, config.ttl);
        assertEquals("dns1.example.com,0", config.toString());
    }
}
