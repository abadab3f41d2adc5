/*
 * Holds a TTL and a primary and secondary host/port endpoint for DNS routing. The constructor puts
 * the shared default endpoint in place of null arguments, and 0 in place of a TTL that
 * ValueChecks.isValid rejects. getHosts and toString read the primary host first, then the
 * secondary.
 */
package com.tencent.itop.httpdns.hostroute;

import com.tencent.itop.httpdns.base.ValueChecks;

public final class DnsRouteConfig {

    public static class Endpoint {
        // Placeholder used when no endpoint is supplied.
        static final Endpoint DEFAULT        = new Endpoint();
        
        public Endpoint(String host, int port) {
            this.host = host;
            this.port = port;
        }

        /**
         * Builds the shared DEFAULT sentinel, with host "0" and port -1.
         */
        private Endpoint() {
            host = "0";
            port = -1;
        }
        
        public String      host;
        public int         port;
    }

    /**
     * Defaults are assigned first and replaced only by accepted values, so a null primary makes
     * getHosts return {"0", secondary.host}.
     */
    public DnsRouteConfig(int ttl, Endpoint primary, Endpoint secondary) {
        this.ttl = 0;
        this.primary = Endpoint.DEFAULT;
        this.secondary = Endpoint.DEFAULT;

        if (ValueChecks.isValid(ttl))
            this.ttl = ttl;

        if (primary != null)
            this.primary = primary;

        if (secondary != null)
            this.secondary = secondary;
    }

    public String[] getHosts() {
        return new String[] { primary.host, secondary.host };
    }

    @Override
    public String toString() {
        return new StringBuilder().append(primary.host).append(",").append(secondary.host)
                                        .toString();
    }

    public int         ttl                  = 0;
    public Endpoint    primary              = Endpoint.DEFAULT;
    public Endpoint    secondary            = Endpoint.DEFAULT;
}
