/*
 * Pulls a country code out of an XML response body. The constructor passes the text to
 * parseResponse, which parses it and stores the text of the first countryCode element for
 * getServerCountryCode. mCountryCode starts empty and stays empty on a null body or when any step
 * of parsing fails.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.network.HttpResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GeoIpHttpResponse extends HttpResponse {
    protected String mCountryCode = "";

    public GeoIpHttpResponse(StringBuilder str, int responseCode) {
        super(responseCode);
        if (str != null) {
            parseResponse(str.toString());
        }
    }

    /**
     * Returns the text of the first child of the first matching element:
     * <countryCode>KR</countryCode> gives "KR", and an empty element has no child and gives "". If
     * no such element exists, item(0) is null, and the exception that follows is caught by
     * parseResponse.
     */
    private String getTagValue(String sTag, Element element) {
        Node node = element.getElementsByTagName(sTag).item(0).getChildNodes().item(0);
        if (node == null) {
            MdecLogger.e("mdec/HttpResponseResult", " no node for " + sTag);
            return "";
        }
        if (node.getNodeValue() == null) {
            MdecLogger.e("mdec/HttpResponseResult", "node value is null");
            return "";
        }
        return node.getNodeValue();
    }

    protected void parseResponse(String str) {
        try {
            InputStream is = new ByteArrayInputStream(
                    str.getBytes(StandardCharsets.UTF_8));
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // keep entities in the server response from being expanded or resolved
            docBuilderFactory.setExpandEntityReferences(false);
            try {
                // Setting the feature may fail on some parsers; parsing then continues with only
                // the entity-expansion setting above.
                docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // feature not supported by this parser
            }
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(is);

            Element element = doc.getDocumentElement();
            mCountryCode = getTagValue("countryCode", element);
            MdecLogger.i("mdec/HttpResponseResult", "serverCountryCode: " + mCountryCode);
        } catch (Exception e) {
            MdecLogger.e("mdec/HttpResponseResult", "exception is occurred: " + e);
        }
    }

    public String getServerCountryCode() {
        return mCountryCode;
    }
}
