/*
 * Runnable that parses an ad-list XML string with AdListParser, which is given the owner's
 * callback. It stores the parse result on the owner and reports either the ready result or an
 * error.
 */
package com.rallerel.imgo.vast;

import com.rallerel.imgo.vast.parser.AdListParser;

/**
 * @Title: VastParseTask.java
 * @Package com.rallerel.imgo.vast
 */
class VastParseTask implements Runnable {

    final AdManager owner;
    final String xml;
    final String sourceUrl;

    VastParseTask(AdManager owner, String xml, String sourceUrl) {
        this.owner = owner;
        this.xml = xml;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public void run() {

        AdListParser parser = new AdListParser(owner.callback);

        int code = parser.parse(xml);
        // 100000 is the parser's success code. A successful parse whose result is null or has an
        // empty ad list still becomes error 100005, carrying the parser's cause.
        if (code == 100000) {
            owner.result = parser.getResult();
            if (owner.result != null && owner.result.getAds() != null && owner.result.getAds().size() != 0) {
                // 解析成功
                owner.notifyAdReady(owner.result);

            } else {
                // error : no ads return
                owner.notifyError(100005, "no ads return", parser.getCause(),
                        sourceUrl, xml);
            }
        } else {
            // The parser's own failure code is forwarded. The URL and response recorded by the
            // parser are preferred over this task's inputs when they are non-null.
            owner.notifyError(code, "", null,
                    parser.getUrl() != null ? parser.getUrl() : sourceUrl,
                    parser.getResponse() != null ? parser.getResponse() : xml);
            // error
        }
    }
}
