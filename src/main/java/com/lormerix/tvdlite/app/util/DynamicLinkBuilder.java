/*
 * Builds a link URL string through a builder chain: the setters store values, and build fills them
 * in order into a fixed query template with ten placeholders.
 */
package com.lormerix.tvdlite.app.util;

import java.net.URLEncoder;

public final class DynamicLinkBuilder {
    private String domain;
    private String link;
    private String apn;
    private String amv;
    private String ibi;
    private String imv;
    private String isi;
    private String socialTitle;
    private String socialDescription;
    private String socialImage;
    private final String tag;

    public DynamicLinkBuilder() {
        tag = DynamicLinkBuilder.class.getSimpleName();
    }

    private String urlEncode(String input) {
        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (Exception e) {
            e.getMessage();
            return input;
        }
    }

    public final String build() {
        String format = "https://%s/?link=%s&" + // domain, link
                "apn=%s&" + //apn,
                "amv=%s&" + // android version
                "ibi=%s&" + // ios bundle id
                "imv=%s&" + // ios version
                "isi=%s&" + // ios app store id
                "st=%s&" + // social title
                "sd=%s&" + // social description
                "si=%s"; // social image

        // The arguments must stay in the same order as the %s slots in format. setLink has already
        // encoded the link, while the other values go in as given.
        return String.format(
                format, domain, link, apn, amv, ibi, imv, isi,
                socialTitle, socialDescription, socialImage
        );
    }

    public final DynamicLinkBuilder setApn(String apn) {
        this.apn = apn;
        return this;
    }

    public final DynamicLinkBuilder setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public final DynamicLinkBuilder setLink(String link) {
        // The link is encoded here, once, so build must not encode it again.
        this.link = urlEncode(link);
        return this;
    }

    public final DynamicLinkBuilder setFallbackUrl(String ofl) {
        return this;
    }
}
