/*
 * Holds the fields of a payment order and turns them into an HTML page that posts them as hidden
 * form inputs. toHtml fills the model template with String.format. The embedded script then
 * submits the form as soon as the page loads. CURRENCY, MOBILE_NO and EMAIL are kept on the object
 * but never placed in the page.
 */
package com.velsavan.yalo.model;

import java.util.Locale;

public class PaytmResponse {
    public String CHANNEL_ID;
    public String TXN_AMOUNT;
    public String MOBILE_NO;
    public String TRANSITION_URL;
    public String INDUSTRY_TYPE_ID;
    public String WEBSITE;
    public String CUST_ID;
    public String EMAIL;
    public String CALLBACK_URL;
    public String ORDER_ID;
    public String CHECKSUMHASH;
    public String MID;
    /**
     * The currency defaults to INR unless the parsed JSON supplies another value.
     */
    public String CURRENCY = "INR";


    /**
     * The template has ten %s slots: the form action first, then nine hidden inputs in order. The
     * argument order in toHtml must match this slot order exactly. Any literal percent sign added
     * to this text must be written as %% for String.format.
     */
    public String model = "<html>\n" +
            "    <head>\n" +
            "        <title>Merchant Check Out Page</title>\n" +
            "    </head>\n" +
            "    <body>\n" +
            "        <center><h1>Please do not refresh this page...</h1></center>\n" +
            "        <form method=\"post\" action=\"%s\" name=\"f1\">\n" +
            "            <table border=\"1\">\n" +
            "                <tbody>\n" +
            "                    <input type=\"hidden\" name=\"MID\" value=\"%s\">\n" +
            "                    <input type=\"hidden\" name=\"WEBSITE\" value=\"%s\">\n" +
            "                    <input type=\"hidden\" name=\"ORDER_ID\" value=\"%s\">\n" +
            "                    <input type=\"hidden\" name=\"CUST_ID\" value=\"%s\">\n" +
            "                    <input type=\"hidden\" name=\"INDUSTRY_TYPE_ID\" value=\"%s\">\n" +
            "                    <input type=\"hidden\" name=\"CHANNEL_ID\" value=\"%s\">\n" +
            "                    <input type=\"hidden\" name=\"TXN_AMOUNT\" value=\"%s\">\n" +
            "                    <input type=\"hidden\" name=\"CALLBACK_URL\" value=\"%s\">\n" +
            "                    <input type=\"hidden\" name=\"CHECKSUMHASH\" value=\"%s\">\n" +
            "                </tbody>\n" +
            "            </table>\n" +
            "        <script type=\"text/javascript\">\n" +
            "            document.f1.submit();\n" +
            "        </script>\n" +
            "        </form>\n" +
            "    </body>\n" +
            "</html>";

    public String toHtml() {
        // Locale.ENGLISH keeps the output independent of the device locale. Values are inserted as
        // they are, so a null field shows up as the text null in the page.
        return String.format(Locale.ENGLISH, model, TRANSITION_URL, MID, WEBSITE, ORDER_ID, CUST_ID, INDUSTRY_TYPE_ID, CHANNEL_ID, TXN_AMOUNT, CALLBACK_URL, CHECKSUMHASH);
    }


}
